/*
 * Debounced click handler that asks the reset screen to change the password.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ResetPasswordClickListener extends DebouncingOnClickListener {
  final ResetPasswordActivity$$ViewBinder binder;

  final ResetPasswordActivity activity;

  ResetPasswordClickListener(ResetPasswordActivity$$ViewBinder binder, ResetPasswordActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Reached only through butterknife's debounced onClick, so a rapid double tap submits once.
    activity.changePassword();
  }
}
