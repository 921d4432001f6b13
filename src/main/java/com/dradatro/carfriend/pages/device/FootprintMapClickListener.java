package com.dradatro.carfriend.pages.device;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

/**
 * Any tap on the map calls m on the selected marker, and does nothing when none is selected.
 */
class FootprintMapClickListener implements AMap.e {
	final FootprintActivity activity;

	FootprintMapClickListener(FootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(LatLng latLng) {
		if (activity.selectedMarker != null) {
			activity.selectedMarker.m();
		}
	}
}
