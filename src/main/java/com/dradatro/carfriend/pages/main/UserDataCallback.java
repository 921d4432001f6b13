/*
 * Handles the reply to the main activity's user data request. Success stores the user through
 * UserManager. A status error, a network error or any other failure clears the saved session and
 * returns to the login screen, closing the main activity.
 */
package com.dradatro.carfriend.pages.main;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.pages.user.LoginActivity;
import com.dradatro.carfriend.util.UserManager;

class UserDataCallback extends ResponseCallback {
    final MainActivity activity;

    UserDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, Object res) {
        User user = JSON.parseObject(response, User.class);
        UserManager.getInstance().saveUser(activity.context, user);
    }

    @Override
    public boolean onStatusError(int code) {
        // The session is cleared first, then a toast is shown. The login screen opens with
        // clear-top, so the activities above an existing login screen in the task are closed.
        new SessionStore(activity.getApplicationContext()).removeAll();
        activity.showToast(activity.getString(R.string.get_user_data_failed_relogin));
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return false;
    }

    @Override
    public void onNetworkError() {

        // 无网络 需要重新登录
        new SessionStore(activity.getApplicationContext()).removeAll();

        activity.showToast(activity.getString(R.string.net_error));
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(String response, int code) {
        // Unlike the two error paths above, this one shows no toast and does not set clear-top.
        new SessionStore(activity.getApplicationContext()).removeAll();
        Intent intent = new Intent(activity.context, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
