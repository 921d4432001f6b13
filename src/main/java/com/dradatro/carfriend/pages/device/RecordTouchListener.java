/*
 * Forwards every touch on the record control to the activity's touchRecorder, whose return value
 * decides whether the event counts as consumed.
 */
package com.dradatro.carfriend.pages.device;

import android.view.MotionEvent;
import android.view.View;

class RecordTouchListener implements View.OnTouchListener {
    final ChatActivity$$ViewBinder binder;
    final ChatActivity activity;

    RecordTouchListener(ChatActivity$$ViewBinder binder, ChatActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.touchRecorder(v, event);
    }
}
