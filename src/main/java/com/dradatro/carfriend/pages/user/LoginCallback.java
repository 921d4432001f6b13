/*
 * Handles the login reply. On success it remembers the username and moves to the main screen; on
 * failure it toasts the server message.
 */
package com.dradatro.carfriend.pages.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.pages.main.MainActivity;

class LoginCallback extends ResponseCallback {
  final LoginActivity activity;

  final String username;

  LoginCallback(LoginActivity activity, String username) {
    this.activity = activity;
    this.username = username;
  }

  @Override
  public void onSuccess(String result, Object any) {
    SharedPreferences pref = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
    // commit writes the login preferences synchronously, so the username is stored before this
    // screen finishes.
    pref.edit().putString("username", username).commit();
    Intent intent = new Intent(activity.context, MainActivity.class);
    activity.startActivity(intent);
    // Finishing removes the login screen, so pressing back from MainActivity does not return to
    // it.
    activity.finish();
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
