/*
 * Calls CountActivity.getDeviceSpeedInfo on a click without passing the clicked view on. The
 * debouncing base drops repeat clicks until the main thread re-enables it.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CountSpeedClickListener extends DebouncingOnClickListener {
  final CountActivity$$ViewBinder binder;

  final CountActivity activity;

  CountSpeedClickListener(CountActivity$$ViewBinder binder, CountActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.getDeviceSpeedInfo();
  }
}
