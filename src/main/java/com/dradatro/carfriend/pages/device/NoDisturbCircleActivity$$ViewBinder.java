/*
 * Binds NoDisturbCircleActivity's seven day check boxes and its back image. bind looks up each id
 * in source, where findRequiredView throws if the view is missing, then casts the view to the
 * field's type and stores it. img_left gets only a click listener. unbind nulls the seven fields.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class NoDisturbCircleActivity$$ViewBinder<T extends NoDisturbCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day1, "field 'day1CheckBox'");
    target.day1CheckBox = finder.castView(view, R.id.day1, "field 'day1CheckBox'");
    view = finder.findRequiredView(source, R.id.day2, "field 'day2CheckBox'");
    target.day2CheckBox = finder.castView(view, R.id.day2, "field 'day2CheckBox'");
    view = finder.findRequiredView(source, R.id.day3, "field 'day3CheckBox'");
    target.day3CheckBox = finder.castView(view, R.id.day3, "field 'day3CheckBox'");
    view = finder.findRequiredView(source, R.id.day4, "field 'day4CheckBox'");
    target.day4CheckBox = finder.castView(view, R.id.day4, "field 'day4CheckBox'");
    view = finder.findRequiredView(source, R.id.day5, "field 'day5CheckBox'");
    target.day5CheckBox = finder.castView(view, R.id.day5, "field 'day5CheckBox'");
    view = finder.findRequiredView(source, R.id.day6, "field 'day6CheckBox'");
    target.day6CheckBox = finder.castView(view, R.id.day6, "field 'day6CheckBox'");
    view = finder.findRequiredView(source, R.id.day7, "field 'day7CheckBox'");
    target.day7CheckBox = finder.castView(view, R.id.day7, "field 'day7CheckBox'");
    // img_left has no field. It is looked up only to attach NoDisturbCircleClickListener, which
    // matches the activity's @OnClick(R.id.img_left) method.
    view = finder.findRequiredView(source, R.id.img_left, "method 'onClick'");
    view.setOnClickListener(new NoDisturbCircleClickListener(this, target));
  }

  /**
   * Only the fields are cleared; the click listener stays on the img_left view.
   */
  @Override public void unbind(T target) {
    target.day1CheckBox = null;
    target.day2CheckBox = null;
    target.day3CheckBox = null;
    target.day4CheckBox = null;
    target.day5CheckBox = null;
    target.day6CheckBox = null;
    target.day7CheckBox = null;
  }
}
