/*
 * Polls track data. Each message requests data and queues message 0 again after 30 seconds, so a
 * single message starts a loop that repeats until message 0 is removed.
 */
package com.dradatro.carfriend.pages.device;

import android.os.Handler;
import android.os.Message;

class TrackRefreshHandler extends Handler {
	final TrackActivity activity;

	TrackRefreshHandler(TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.requestTrackData();
		sendEmptyMessageDelayed(0, 30 * 1000);

		super.handleMessage(msg);
	}
}
