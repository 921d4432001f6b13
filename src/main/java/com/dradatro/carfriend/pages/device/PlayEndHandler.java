/*
 * Handles the end-of-playback message. Its obj is a String passed to findMessage, and a matching
 * message has its playing flag cleared before the list is redrawn; a key with no match is ignored.
 */
package com.dradatro.carfriend.pages.device;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dradatro.carfriend.module.VoiceMsg;

class PlayEndHandler implements Handler.Callback{
    final ChatActivity activity;
    PlayEndHandler(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        Log.w(ChatActivity.TAG, "播放结束");
        VoiceMsg voiceMsg = activity.findMessage(((String) msg.obj));
        if (voiceMsg != null) {
            voiceMsg.setPlaying(false);
            activity.adapter.notifyDataSetChanged();//刷新列表界面
        }
        return false;
    }
}
