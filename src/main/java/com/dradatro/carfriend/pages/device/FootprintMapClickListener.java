package com.dradatro.carfriend.pages.device;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

/**
 * Any tap on the map hides the selected marker's info window, and does nothing when none is selected.
 */
class FootprintMapClickListener implements AMap.OnMapClickListener {
	final FootprintActivity activity;

	FootprintMapClickListener(FootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (activity.selectedMarker != null) {
			activity.selectedMarker.hideInfoWindow();
		}
	}
}
