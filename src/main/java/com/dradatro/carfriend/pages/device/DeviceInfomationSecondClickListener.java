/*
 * Second debounced click handler for DeviceInfomationActivity, with the same effect as
 * DeviceInfomationClickListener: the clicked view goes straight to the activity's onClick.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeviceInfomationSecondClickListener extends DebouncingOnClickListener {
  final DeviceInfomationActivity$$ViewBinder binder;

  final DeviceInfomationActivity activity;

  DeviceInfomationSecondClickListener(DeviceInfomationActivity$$ViewBinder binder, DeviceInfomationActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
