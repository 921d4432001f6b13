/*
 * Handles a page of chat messages from the server, appending newer ones or prepending older ones
 * depending on the flag given at construction. The JSON array is parsed, reversed, stamped with
 * the current user's id and handed to the adapter, and then the activity is told what arrived. The
 * refresh spinner is stopped before parsing, so it ends even when parsing throws.
 */
package com.dradatro.carfriend.pages.device;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.module.VoiceMsg;
import com.dradatro.carfriend.util.UserManager;

import java.util.Collections;
import java.util.List;

class MessageLoadCallback extends ResponseCallback {
    final ChatActivity activity;
    /**
     * True adds the page after the existing rows and marks messages with isOwner 0 as new; false
     * inserts the page before the existing rows.
     */
    final boolean append;
    MessageLoadCallback(ChatActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }
    @Override
    public void onSuccess(String response, Object tag) {
        //结束刷新控件
        activity.mSwipeLayout.setRefreshing(false);
        try {
            List<VoiceMsg> messages = JSON.parseArray(response, VoiceMsg.class);
            if (messages != null && messages.size() >= 1) {
                Collections.reverse(messages);
                for (VoiceMsg vm : messages) {
                    vm.setUserId(UserManager.getInstance().getUser(activity.context).id);
                }
                // Only appended messages with isOwner 0 are marked new.
                if (append) {
                    for (VoiceMsg vm : messages) {
                        if (vm.getIsOwner() == 0) vm.setNewMsg(true);
                    }
                    activity.adapter.appendMessages(messages);
                } else {
                    activity.adapter.prependMessages(messages);
                }
                activity.onMessagesLoaded(messages);
                // The sizes match when this page is everything the adapter holds, e.g. 20 messages
                // in an otherwise empty list selects row 19; larger lists keep their current
                // position.
                if (messages != null && messages.size() == activity.adapter.getCount()) {
                    //第一页之后的加载不会滚动到下面
                    activity.mListView.setSelection(messages.size() - 1);//只在刚开始加载才滑到最下面
                }
                // Appended loads always scroll to the last row.
                if (append) {
                    activity.scrollToPosition(activity.adapter.getCount() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String message, int errorCode) {
        //结束刷新控件
        activity.mSwipeLayout.setRefreshing(false);
        activity.showToast(message);
    }
}
