/*
 * Handles the reply that follows registration. Success parses the body as a User, saves it through
 * UserManager and opens the device-binding prompt. Each error path clears the stored session,
 * returns to the login screen and finishes this one.
 */
package com.dradatro.carfriend.pages.user;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.util.UserManager;

class RegisterResponseCallback extends ResponseCallback {
  final RegisterActivity activity;

  RegisterResponseCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result, Object any) {
    User user = JSON.parseObject(result, User.class);
    UserManager manager = UserManager.getInstance();
    manager.saveUser(activity.context, user);
    Intent bindDevice = new Intent(activity, AlertToBindDeviceActivity.class);
    bindDevice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The register screen is not finished here. CLEAR_TOP only matters if an
    // AlertToBindDeviceActivity is already in the task.
    activity.startActivity(bindDevice);
  }

  @Override
  public boolean onStatusError(int errorCode) {
    // The session is cleared before navigating, so the login screen starts without the old
    // session.
    new SessionStore(activity.getApplicationContext()).removeAll();
    activity.showToast(activity.getString(R.string.relogin));
    Intent intent = new Intent(activity.context, LoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
    activity.finish();
    return false;
  }

  @Override
  public void onNetworkError() {
    new SessionStore(activity.getApplicationContext()).removeAll();
    // This path matches the status-error path except for the internet-error toast and the missing
    // return value.
    activity.showToast(activity.getString(R.string.internet_error));
    Intent intent = new Intent(activity.context, LoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
    activity.finish();
  }

  @Override
  public void onFailure(String errorMsg, int errorCode) {
    // Plain failures clear the session and go to login like the other errors, but show no toast
    // and set no CLEAR_TOP flag.
    new SessionStore(activity.getApplicationContext()).removeAll();
    Intent intent = new Intent(activity.context, LoginActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
