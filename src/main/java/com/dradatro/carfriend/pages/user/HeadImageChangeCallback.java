/*
 * Handles the reply to a request that sets a new head image URL. On success it toasts and writes
 * the URL into the user held by UserManager; on failure it only toasts.
 */
package com.dradatro.carfriend.pages.user;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.util.UserManager;

class HeadImageChangeCallback extends ResponseCallback {
  final UserInfoActivity activity;

  final String imageUrl;

  HeadImageChangeCallback(UserInfoActivity activity, String imageUrl) {
    this.activity = activity;
    this.imageUrl = imageUrl;
  }

  @Override
  public void onSuccess(String result, Object any) {
    activity.showToastResId(R.string.head_img_change_succeed);
    User user = UserManager.getInstance().getUser(activity.context);
    // Only the user object returned by getUser is changed here, and no save call follows.
    user.headimgurl = imageUrl;
  }

  @Override
  public void onFailure(String errorMsg, int errorCode) {
    activity.showToastResId(R.string.head_img_change_failed);
  }
}
