/*
 * Turns on the chat screen's swipe-refresh spinner when run.
 */
package com.dradatro.carfriend.pages.device;

class ShowRefreshRunnable implements Runnable{
    final ChatActivity activity;
    ShowRefreshRunnable(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.mSwipeLayout.setRefreshing(true);
    }
}
