package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener, so a double tap does not send two registration requests.
 */
class RegisterSubmitClickListener extends DebouncingOnClickListener {
  final RegisterActivity$$ViewBinder binder;

  final RegisterActivity activity;

  RegisterSubmitClickListener(RegisterActivity$$ViewBinder binder, RegisterActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.register();
  }
}
