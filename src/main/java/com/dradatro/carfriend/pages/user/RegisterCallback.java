/*
 * Handles the registration reply. Success hands off to the activity's loginAfterRegister, and
 * failure toasts the server message.
 */
package com.dradatro.carfriend.pages.user;

import com.dorvivia.baseframe.net.http.ResponseCallback;

class RegisterCallback extends ResponseCallback {
  final RegisterActivity activity;

  RegisterCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result, Object any) {
    activity.loginAfterRegister();
  }

  @Override
  public boolean onStatusError(int errorCode) {
    // Status and network errors take no action here; the user sees nothing for them.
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
