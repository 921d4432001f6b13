/*
 * Handles the reply to a message-history request. It parses a JSON array of voice messages,
 * reverses their order, marks those not owned by the user as new and stamps each with the current
 * user's id. The whole list then goes to the activity to replace what it shows, and success and
 * failure both stop the swipe-refresh spinner.
 */
package com.dradatro.carfriend.pages.device;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.module.VoiceMsg;
import com.dradatro.carfriend.util.UserManager;

import java.util.Collections;
import java.util.List;

class HistoryLoadCallback extends ResponseCallback {
    final ChatActivity activity;
    HistoryLoadCallback(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(String response, Object tag) {
        try {
            List<VoiceMsg> messages = JSON.parseArray(response, VoiceMsg.class);
            if (messages != null && messages.size() > 0) {
                Collections.reverse(messages);
                for (VoiceMsg vm : messages) {
                    if (vm.getIsOwner() == 0) vm.setNewMsg(true);
                    vm.setUserId(UserManager.getInstance().getUser(activity.context).id);
                }
            }
            // Reached even when parsing yields null or an empty list, so the activity receives
            // that value as it is; only a thrown exception skips the replace.
            activity.replaceMessages(messages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //结束刷新控件
        activity.mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(String message, int errorCode) {
        activity.showToast(message);
        //结束刷新控件
        activity.mSwipeLayout.setRefreshing(false);
    }
}
