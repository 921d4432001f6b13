/*
 * Binds NoDisturbActivity's listView to R.id.list_view and attaches a click listener to the
 * R.id.img_r header icon. Binding fails when either view is absent. unbind clears only listView;
 * the icon's listener stays on the view.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class NoDisturbActivity$$ViewBinder<T extends com.dradatro.carfriend.pages.device.NoDisturbActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.listView = finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'listView'"), R.id.list_view, "field 'listView'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_r, "method 'addTimeTable'");
    // The listener receives this binder and the activity. The label passed above names
    // addTimeTable for the failure message.
    view.setOnClickListener(new AddTimeTableClickListener(NoDisturbActivity$$ViewBinder.this, target));
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
