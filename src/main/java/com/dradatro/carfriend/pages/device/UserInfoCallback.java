/*
 * Handles the current-user request for the chat screen. On success the parsed user is saved and
 * the messages are refreshed, so message loading runs only after the user data is stored. A status
 * error or a network error clears the stored session, shows a toast, opens the login screen and
 * closes this activity.
 */
package com.dradatro.carfriend.pages.device;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dorvivia.baseframe.net.http.SessionStore;
import com.dradatro.carfriend.module.User;
import com.dradatro.carfriend.pages.user.LoginActivity;
import com.dradatro.carfriend.util.UserManager;

class UserInfoCallback extends ResponseCallback {
    final ChatActivity activity;
    UserInfoCallback(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(String response, Object tag) {
        // The refresh depends on the user saved here, because the message callbacks read the user
        // id from UserManager.
        User user = JSON.parseObject(response, User.class);
        UserManager.getInstance().saveUser(activity.context, user);
        activity.refreshMessages();//刷新消息内容
    }

    @Override
    public boolean onStatusError(int code) {
        new SessionStore(activity.getApplicationContext()).removeAll();
        activity.showToast("用户信息获取失败，请重新登录");
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        return false;
    }

    @Override
    public void onNetworkError() {
        new SessionStore(activity.getApplicationContext()).removeAll();
        activity.showToast("网络错误");
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * A plain failure opens the login screen without clearing the session and without adding
     * CLEAR_TOP.
     */
    @Override
    public void onFailure(String message, int errorCode) {
        Intent intent = new Intent(activity.context, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
