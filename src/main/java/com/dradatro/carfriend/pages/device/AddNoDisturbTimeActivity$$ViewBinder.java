/*
 * Butter Knife binder for the no-disturb time screen. It binds the start, end and repeat TextViews
 * and gives each of them, plus the title bar's right-hand text, its own click listener built from
 * this binder and the target. Unbind clears only the three field references; the listeners stay
 * attached to their views.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class AddNoDisturbTimeActivity$$ViewBinder<T extends AddNoDisturbTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_time_view, "field 'startTimeView' and method 'onClick'");
    target.startTimeView = finder.castView(view, R.id.start_time_view, "field 'startTimeView'");
    view.setOnClickListener(new AddNoDisturbTimeClickListener(this,target));
    view = finder.findRequiredView(source, R.id.end_time_view, "field 'endTimeView' and method 'onClick'");
    target.endTimeView = finder.castView(view, R.id.end_time_view, "field 'endTimeView'");
    view.setOnClickListener(new AddNoDisturbTimeClickListenerA(this,target));
    view = finder.findRequiredView(source, R.id.circle_time_view, "field 'circleTimeView' and method 'onClick'");
    target.circleTimeView = finder.castView(view, R.id.circle_time_view, "field 'circleTimeView'");
    view.setOnClickListener(new AddNoDisturbTimeClickListenerB(this,target));
    // txt_r is looked up only to attach a listener, so no field holds it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.txt_r, "method 'onClick'");
    view.setOnClickListener(new AddNoDisturbTimeClickListenerC(this,target));
  }

  @Override public void unbind(T target) {
    target.startTimeView = null;
    target.endTimeView = null;
    target.circleTimeView = null;
  }
}
