/*
 * Receives the recording-started message and only logs it. Returning false lets the Handler's own
 * handleMessage run as well.
 */
package com.dradatro.carfriend.pages.device;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RecordStartHandler implements Handler.Callback{
    final ChatActivity activity;
    RecordStartHandler(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        Log.w(ChatActivity.TAG, "录音开始…");
        return false;
    }
}
