/*
 * Debounced click handler that calls the login screen's exp method.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LoginExpClickListener extends DebouncingOnClickListener {
  final LoginActivity$$ViewBinder binder;

  final LoginActivity activity;

  LoginExpClickListener(LoginActivity$$ViewBinder binder, LoginActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Reached only through the debounced base, so a rapid double tap acts once.
    activity.exp();
  }
}
