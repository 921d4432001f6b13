/*
 * Turns the device location reply into a map marker and an address lookup. The parsed reply is
 * kept in lastLocation and its GPS coordinates are converted for the map. The marker is then
 * placed and an asynchronous reverse geocode is started, whose result goes to the fragment.
 */
package com.dradatro.carfriend.pages.main;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.module.DeviceLocation;

class LocationResponseCallback extends ResponseCallback {
    final MainPageFragment fragment;

    LocationResponseCallback(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, Object res) {
        // lastLocation keeps the unconverted GPS values; MapAppChooserListener passes them on
        // tagged as wgs84.
        fragment.lastLocation = JSON.parseObject(response, DeviceLocation.class);

        double lat = fragment.lastLocation.lat;
        double lng = fragment.lastLocation.lng;
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // 待转换坐标点
        converter.coord(new LatLng(lat, lng));
        // 执行转换操作
        LatLng convertedLoc = converter.convert();

        // The marker and the geocode query both use the converted point, not the raw one.
        fragment.showLocationMarker(convertedLoc);

        LatLonPoint latLonPoint = new LatLonPoint(convertedLoc.latitude, convertedLoc.longitude);
        GeocodeSearch geocoderSearch = new GeocodeSearch(fragment.getActivity());
        geocoderSearch.setOnGeocodeSearchListener(fragment);
        // Search radius 200 around the point, with coordinate type autonavi.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * On failure nothing changes: the previous lastLocation and marker stay.
     */
    @Override
    public void onFailure(String response, int code) {

    }
}
