/*
 * Receives the SMS SDK's result for the confirm-auth screen. Each call unregisters this handler
 * and stops the countdown. A completed send then posts a success toast, while any other result
 * prints the error and posts a failure toast.
 */
package com.dradatro.carfriend.pages.user;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dradatro.carfriend.R;

class SmsVerifyEventHandler extends EventHandler {
  final ConfirmAuthActivity activity;

  SmsVerifyEventHandler(ConfirmAuthActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterEvent(int operation, int resultCode, Object data) {
    // Unregistering first means one registration handles one event.
    SMSSDK.unregisterEventHandler(this);
    activity.countTimer.cancel();
    // onFinish is called directly right after cancel, so its finishing step runs at once.
    activity.countTimer.onFinish();
    if (resultCode == SMSSDK.RESULT_COMPLETE) {
      switch (operation) {
          case 3: {
              // 验证验证码
              break;
          }
          case 2: {
              // 获取验证码
              activity.nextBtn.post(new SendSuccessRunnable(this));
              break;
          }
      }
    } else {
      ((Throwable) data).printStackTrace();
      // Posting through nextBtn moves the toast onto the UI thread.
      activity.nextBtn.post(new Runnable() {
        @Override
        public void run() {
          activity.showToastResId(R.string.failed);
        }
      });
    }
  }
}
