package com.dradatro.carfriend.pages.device;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;

class FootprintCameraListener implements AMap.OnCameraChangeListener {
	final FootprintActivity activity;

	FootprintCameraListener(FootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(CameraPosition cameraPosition) {
		activity.playbackHandler.removeMessages(1);
	}

	@Override
	public void b(CameraPosition mapStatus) {
		activity.firstLoad = false;
		activity.skipZoom = true;
		// The cast truncates mapStatus.b. Message 1 is queued 500 ms later only when that integer
		// part changes. Otherwise the index is just stored again.
		if (activity.currentIndex != (int) mapStatus.b) {
			activity.playbackHandler.sendEmptyMessageDelayed(1, 500);
		}
		activity.currentIndex = (int) mapStatus.b;
	}
}
