/*
 * Loads a footprint track. The response is parsed as a list of TrackPoint and handed to showTrack,
 * or a no-data toast is shown when the list is null or empty.
 */
package com.dradatro.carfriend.pages.device;

import com.alibaba.fastjson.JSON;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.TrackPoint;
import com.dorvivia.baseframe.net.http.ResponseCallback;

import java.util.List;

class FootprintTrackCallback extends ResponseCallback {
	final FootprintActivity activity;

	FootprintTrackCallback(FootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		List<TrackPoint> points = JSON.parseArray(response, TrackPoint.class);
		if (points != null && !points.isEmpty()) {
			// skipZoom is cleared before showTrack. FootprintCameraListener sets it back to true
			// once a camera move finishes.
			activity.skipZoom = false;
			activity.showTrack(points);
		} else {
			activity.showToastResId(R.string.no_data);
		}
	}

	@Override
	public void onFailure(String response, int status) {
		activity.showToast(response);
	}
}
