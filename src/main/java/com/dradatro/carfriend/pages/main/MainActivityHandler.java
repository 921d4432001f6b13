/*
 * Clears the main activity's pending-exit flag whenever any message arrives, then gives the
 * message default handling.
 */
package com.dradatro.carfriend.pages.main;

import android.os.Handler;
import android.os.Message;

class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.exitPending = false;
        super.handleMessage(msg);
    }
}
