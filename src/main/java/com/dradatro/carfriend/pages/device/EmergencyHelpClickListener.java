/*
 * Triggers EmergencyHelpActivity.onClick after a debounced click. Unlike the other bridges, it
 * drops the clicked view, because the activity's method takes no argument.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EmergencyHelpClickListener extends DebouncingOnClickListener {
  final EmergencyHelpActivity$$ViewBinder binder;

  final EmergencyHelpActivity activity;

  EmergencyHelpClickListener(EmergencyHelpActivity$$ViewBinder binder, EmergencyHelpActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick();
  }
}
