/*
 * Drives a level meter on the chat screen, where msg.what decides how many of the paired left and
 * right images are visible.
 */
package com.dradatro.carfriend.pages.device;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LevelImageHandler implements Handler.Callback{
    final ChatActivity activity;
    LevelImageHandler(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        // Clamps the level into 0..length-1, so with five images a what of 7 becomes 4 and all
        // five show, while -3 becomes 0 and only the first shows.
        if (what <= 0) {
            what = 0;
        }
        if (what > activity.leftPlayImgs.length - 1) {
            what = activity.leftPlayImgs.length - 1;
        }
        //改变左右图片的可见性
        for (int i = 0; i < activity.leftPlayImgs.length; i++) {
            if (i > what) {
                activity.leftPlayImgs[i].setVisibility(View.GONE);
                activity.rightPlayImgs[i].setVisibility(View.GONE);
            } else {
                activity.leftPlayImgs[i].setVisibility(View.VISIBLE);
                activity.rightPlayImgs[i].setVisibility(View.VISIBLE);
            }
        }
        return false;
    }
}
