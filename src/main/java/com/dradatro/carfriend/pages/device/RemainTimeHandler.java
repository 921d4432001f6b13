package com.dradatro.carfriend.pages.device;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class RemainTimeHandler implements Handler.Callback{
    final ChatActivity activity;
    RemainTimeHandler(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        Log.d(ChatActivity.TAG, "剩余录音倒计时: " + msg.what);
        activity.remainTextView.setVisibility(View.VISIBLE);
        // msg.what is the seconds left; the view is made visible on every update.
        activity.remainTextView.setText("还可以录音" + msg.what + "秒");
        return false;
    }
}
