/*
 * Adds the device's latest location to the live track. The reported GPS point is converted to map
 * coordinates, drawn, and sent for a reverse-geocode lookup. TrackActivity receives the lookup
 * result as the listener.
 */
package com.dradatro.carfriend.pages.device;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dradatro.carfriend.module.DeviceLocation;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class TrackLocationCallback extends ResponseCallback {
	final TrackActivity activity;

	TrackLocationCallback(TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		DeviceLocation location = JSON.parseObject(response, DeviceLocation.class);

		double lat = location.lat;
		double lng = location.lng;

		// convert the GPS coordinate into the map's coordinate system
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(new LatLng(lat, lng));
		LatLng dest = converter.convert();

		// skip the point if the device has not moved since the last one
		if (activity.locations.size() > 0) {
			DeviceLocation last = activity.locations.get(activity.locations.size() - 1);
			if (location.lat == last.lat && last.lng == location.lng) {
				return;
			}
		}

		// The stored location keeps the raw values, so the next duplicate check compares raw with
		// raw.
		activity.locations.add(location);
		activity.drawTrackPoint(dest);

		LatLonPoint point = new LatLonPoint(dest.latitude, dest.longitude);
		GeocodeSearch geocoderSearch = new GeocodeSearch(activity.context);
		geocoderSearch.setOnGeocodeSearchListener(activity);
		// The lookup searches around the converted point with a radius of 200.
		RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onFailure(String response, int status) {

	}
}
