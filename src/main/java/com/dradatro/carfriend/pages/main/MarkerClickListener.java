/*
 * Toggles a marker's info window on each tap instead of using the map's default marker click
 * behaviour.
 */
package com.dradatro.carfriend.pages.main;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

class MarkerClickListener implements AMap.OnMarkerClickListener {
    final MainPageFragment fragment;

    MarkerClickListener(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A second tap on the same marker closes the window that the first tap opened.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        // True keeps the map's default handling from showing the window again.
        return true;
    }
}
