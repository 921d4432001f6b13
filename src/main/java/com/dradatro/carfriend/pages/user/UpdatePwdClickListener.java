/*
 * Debounced click handler that asks the password screen to run its update.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UpdatePwdClickListener extends DebouncingOnClickListener {
  final UpdatePwdActivity$$ViewBinder binder;

  final UpdatePwdActivity activity;

  UpdatePwdClickListener(UpdatePwdActivity$$ViewBinder binder, UpdatePwdActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Reached only through the debounced base, so a rapid double tap submits once.
    activity.onClickUpdate();
  }
}
