/*
 * Bridges the swipe-to-refresh gesture to the chat screen by asking the activity to reload its
 * messages, passing false as the flag.
 */
package com.dradatro.carfriend.pages.device;

import android.support.v4.widget.SwipeRefreshLayout;

class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ChatActivity activity;
    ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.loadMessages(false);
    }
}
