/*
 * Debounced click handler that asks the confirm-auth screen to send an auth code.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConfirmAuthSendCodeClickListener extends DebouncingOnClickListener {
  final ConfirmAuthActivity$$ViewBinder binder;

  final ConfirmAuthActivity activity;

  ConfirmAuthSendCodeClickListener(ConfirmAuthActivity$$ViewBinder binder, ConfirmAuthActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The butterknife base drops a tap that comes before the previous one is handled, then calls
    // this.
    activity.sendAuthCode();
  }
}
