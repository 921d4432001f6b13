/*
 * Handles the password change reply. Success toasts and closes the screen; failure toasts the
 * server message or a fallback.
 */
package com.dradatro.carfriend.pages.user;

import android.text.TextUtils;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class UpdatePwdCallback extends ResponseCallback {
  final UpdatePwdActivity activity;

  UpdatePwdCallback(UpdatePwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result, Object any) {
    activity.showToast(activity.getString(R.string.pwd_update_success));
    activity.finish();
  }

  @Override
  public void onFailure(String errorMsg, int errorCode) {
    // Example: a null or empty errorMsg shows pwd_update_failed, and a non-empty message is shown
    // as given.
    if (!TextUtils.isEmpty(errorMsg)) {
      activity.showToast(errorMsg);
    } else {
      activity.showToast(activity.getString(R.string.pwd_update_failed));
    }
  }
}
