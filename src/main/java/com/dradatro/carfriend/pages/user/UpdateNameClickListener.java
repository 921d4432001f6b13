/*
 * Debounced click handler that asks the name screen to send the new name.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UpdateNameClickListener extends DebouncingOnClickListener {
  final UpdateNameActivity$$ViewBinder binder;

  final UpdateNameActivity activity;

  UpdateNameClickListener(UpdateNameActivity$$ViewBinder binder, UpdateNameActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Reached only through butterknife's debounced onClick, so a rapid double tap submits once.
    activity.updateUpdateName();
  }
}
