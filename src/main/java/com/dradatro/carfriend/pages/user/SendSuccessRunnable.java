/*
 * Shows the auth-code-sent toast for the activity that owns the SMS handler.
 */
package com.dradatro.carfriend.pages.user;

import com.dradatro.carfriend.R;

class SendSuccessRunnable implements Runnable {
  final SmsVerifyEventHandler handler;

  SendSuccessRunnable(SmsVerifyEventHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    // Touches the UI, so it is posted through a view rather than run directly.
    handler.activity.showToast(handler.activity.getString(R.string.auth_code_send_success));
  }
}
