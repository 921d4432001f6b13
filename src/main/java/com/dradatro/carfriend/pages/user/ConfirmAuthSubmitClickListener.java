/*
 * Debounced click handler that asks the confirm-auth screen to submit the entered code.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConfirmAuthSubmitClickListener extends DebouncingOnClickListener {
  final ConfirmAuthActivity$$ViewBinder binder;

  final ConfirmAuthActivity activity;

  ConfirmAuthSubmitClickListener(ConfirmAuthActivity$$ViewBinder binder, ConfirmAuthActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Reached only through butterknife's debounced onClick, so rapid double taps submit once.
    activity.submitAuth();
  }
}
