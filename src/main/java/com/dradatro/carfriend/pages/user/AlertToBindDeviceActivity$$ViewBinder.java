/*
 * Attaches the click listener of the bind button when the activity is bound; it keeps no fields,
 * so unbind has nothing to clear.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class AlertToBindDeviceActivity$$ViewBinder<T extends AlertToBindDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bind_btn, "method 'onClick'");
    view.setOnClickListener(new AlertToBindDeviceClickListener(this, target));
  }

  @Override public void unbind(T target) {
  }
}
