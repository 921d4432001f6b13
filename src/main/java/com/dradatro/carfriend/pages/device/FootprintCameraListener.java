package com.dradatro.carfriend.pages.device;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.CameraPosition;

class FootprintCameraListener implements AMap.OnCameraChangeListener {
	final FootprintActivity activity;

	FootprintCameraListener(FootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		activity.playbackHandler.removeMessages(1);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition mapStatus) {
		activity.firstLoad = false;
		activity.skipZoom = true;
		// The cast truncates mapStatus.zoom. Message 1 is queued 500 ms later only when that integer
		// part changes. Otherwise the zoom level is just stored again.
		if (activity.lastZoomLevel != (int) mapStatus.zoom) {
			activity.playbackHandler.sendEmptyMessageDelayed(1, 500);
		}
		activity.lastZoomLevel = (int) mapStatus.zoom;
	}
}
