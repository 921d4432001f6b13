/*
 * Closes open info windows when the map background is tapped.
 */
package com.dradatro.carfriend.pages.main;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.List;

class MapClickListener implements AMap.OnMapClickListener {
        final MainPageFragment fragment;

        MapClickListener(MainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onMapClick(LatLng latLng) {
            // Only markers currently on screen are checked; a null list means there is nothing to
            // hide.
            List<Marker> markers = fragment.aMap.getMapScreenMarkers();
            if (markers == null) return;
            for (Marker marker : markers) {
                // Each marker showing a window is closed, so several open windows all disappear on
                // one tap.
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
        }

}
