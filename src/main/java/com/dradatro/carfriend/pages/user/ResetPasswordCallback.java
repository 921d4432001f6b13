/*
 * Handles the password reset reply. Success toasts and returns to the login screen; failure toasts
 * the server message.
 */
package com.dradatro.carfriend.pages.user;

import android.content.Intent;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class ResetPasswordCallback extends ResponseCallback {
  final ResetPasswordActivity activity;

  ResetPasswordCallback(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result, Object any) {
    activity.showToastResId(R.string.update_success);
    Intent intent = new Intent(activity, LoginActivity.class);
    // setFlags replaces any other flags. With CLEAR_TOP, an existing LoginActivity in the task
    // comes forward and the screens above it, this one included, are finished.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
  }

  @Override
  public boolean onStatusError(int errorCode) {
    return false;
  }

  @Override
  public void onNetworkError() {
  }

  @Override
  public void onFailure(String errorMsg, int errorCode) {
    activity.showToast(errorMsg);
  }
}
