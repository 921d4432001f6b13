/*
 * Handles the end of a recording, where msg.what carries the result. A positive value is the
 * duration, with the recorded File in obj, and is uploaded as a form to the device's voice URL
 * with content, duration and the current time. Zero means the recording was too short, -1 means it
 * was cancelled, and any other negative value is a failure; these three are only logged.
 */
package com.dradatro.carfriend.pages.device;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dradatro.carfriend.util.ApiUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class RecordResultHandler implements Handler.Callback{
    final ChatActivity activity;
    RecordResultHandler(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Runs first for every outcome, so the recorder view is reset even when nothing is
        // uploaded.
        activity.resetRecorderView();
        if (msg.what > 0) {//录音成功
            File file = (File) msg.obj;
            String path = file.getAbsolutePath();
            Log.w(ChatActivity.TAG, "录音成功: " + path);
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("content", file);
                params.put("duration", msg.what);
                params.put("time", System.currentTimeMillis());
                activity.postForm(ApiUrls.voiceUrl(activity.deviceId), params, new VoiceUploadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 0) {
            Log.e(ChatActivity.TAG, "录音结束: 时长太短！");
        } else if (msg.what == -1) {
            Log.e(ChatActivity.TAG, "录音结束: 已取消！");
        } else {
            Log.e(ChatActivity.TAG, "录音失败: " + msg.what);
        }
        return false;
    }
}
