/*
 * Restores the resend button on the confirm-auth screen: it is enabled again and its label is set
 * back to the send-again text.
 */
package com.dradatro.carfriend.pages.user;

import com.dradatro.carfriend.R;

class ResetRepeatButtonRunnable implements Runnable {
  final ConfirmAuthActivity.CountTimer timer;

  ResetRepeatButtonRunnable(ConfirmAuthActivity.CountTimer timer) {
    this.timer = timer;
  }

  @Override
  public void run() {
    // This touches views, so it must run on the UI thread.
    timer.activity.repeatBtn.setEnabled(true);
    timer.activity.repeatBtn.setText(R.string.send_again);
  }
}
