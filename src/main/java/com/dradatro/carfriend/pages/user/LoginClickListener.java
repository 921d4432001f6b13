/*
 * Debounced click handler for the login button.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginClickListener extends DebouncingOnClickListener {
  final LoginActivity$$ViewBinder binder;

  final LoginActivity activity;

  LoginClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The tapped view is passed to the activity's login method unchanged.
    activity.login(view);
  }
}
