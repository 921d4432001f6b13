/*
 * Handles the nickname update reply. Success toasts, sets the nickname on the user held by
 * UserManager and closes the screen; failure shows a generic message.
 */
package com.dradatro.carfriend.pages.user;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.util.UserManager;

class UpdateNameCallback extends ResponseCallback {
  final UpdateNameActivity activity;

  final String nickname;

  UpdateNameCallback(UpdateNameActivity activity, String nickname) {
    this.activity = activity;
    this.nickname = nickname;
  }

  @Override
  public void onSuccess(String result, Object any) {
    activity.showToast(activity.getString(R.string.update_success));
    User user = UserManager.getInstance().getUser(activity.context);
    // Only the user object returned by getUser is changed, and no save call follows.
    user.nickname = nickname;
    activity.finish();
  }

  @Override
  public void onFailure(String errorMsg, int errorCode) {
    // The server's errorMsg is not shown here; the fixed update_failed string is used instead.
    activity.showToast(activity.getString(R.string.update_failed));
  }
}
