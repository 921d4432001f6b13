/*
 * Handles the splash's delayed message. If the "carfriend" preference "first" has been set to
 * false it routes by login state; otherwise, including when the key was never written, it shows
 * the guide.
 */
package com.dradatro.carfriend.pages;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        SharedPreferences prefs = activity.getSharedPreferences("carfriend", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("first", true)) {
            activity.navigateByLoginState();
        } else {
            activity.showGuide();
        }
    }
}
