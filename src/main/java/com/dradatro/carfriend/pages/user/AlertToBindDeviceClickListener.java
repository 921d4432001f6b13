/*
 * Debounced click handler that holds an AlertToBindDeviceActivity and its binder. On a click it
 * calls the activity's no-argument onClick, so the clicked view is not passed on.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlertToBindDeviceClickListener extends DebouncingOnClickListener {
  final AlertToBindDeviceActivity$$ViewBinder binder;

  final AlertToBindDeviceActivity activity;

  AlertToBindDeviceClickListener(
    AlertToBindDeviceActivity$$ViewBinder binder,
    AlertToBindDeviceActivity activity
  ) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(
    View view
  ) {
    activity.onClick();
  }
}
