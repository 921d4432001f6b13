/*
 * Handles the server's reply to a voice upload. A non-empty body is parsed as the saved message,
 * added to the list and scrolled to, then passed to the activity as a one-item list, just as
 * loaded pages are. A failure shows the server's message.
 */
package com.dradatro.carfriend.pages.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.module.VoiceMsg;

import java.util.ArrayList;
import java.util.List;

class VoiceUploadCallback extends ResponseCallback {
    /**
     * Reaches the activity through the recording handler that created this callback.
     */
    final RecordResultHandler handler;
    VoiceUploadCallback(RecordResultHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onSuccess(String response, Object tag) {
        if (!TextUtils.isEmpty(response)) {
            VoiceMsg vm = JSON.parseObject(response, VoiceMsg.class);
            if (vm != null) {
                handler.activity.adapter.addMessage(vm);
                handler.activity.scrollToPosition(handler.activity.adapter.getCount() - 1);

                List<VoiceMsg> messages = new ArrayList<>();
                messages.add(vm);
                handler.activity.onMessagesLoaded(messages);
            }
        }
    }

    @Override
    public void onFailure(String message, int errorCode) {
        handler.activity.showToast(message);
    }
}
