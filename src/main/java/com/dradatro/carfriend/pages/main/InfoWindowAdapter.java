/*
 * Builds the custom info window for map markers on the main page, showing the last location's
 * time, an address and a navigate button.
 */
package com.dradatro.carfriend.pages.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.dradatro.carfriend.R;

import java.util.Date;

class InfoWindowAdapter implements AMap.InfoWindowAdapter {
    final MainPageFragment fragment;

    InfoWindowAdapter(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = View.inflate(fragment.getActivity(), R.layout.layout_info_window, null);
        TextView locationView = (TextView) view.findViewById(R.id.state_view);
        TextView addressView = (TextView) view.findViewById(R.id.location_view);
        View button = view.findViewById(R.id.navgate_btn);
        // The address falls back in order: the marker's snippet, then the fragment's geocoded
        // address, then a fixed not-found string.
        String address = marker.getSnippet();
        if (TextUtils.isEmpty(address)) {
            address = fragment.address;
        }
        if (TextUtils.isEmpty(address)) {
            address = fragment.getString(R.string.not_get_address);
        }
        // A new NavigateClickListener is attached each time the window is inflated.
        button.setOnClickListener(new NavigateClickListener(this));

        // The state view shows lastLocation.dt read as epoch milliseconds, so lastLocation must be
        // non-null, as set by LocationResponseCallback.
        locationView.setText(fragment.timeFormat.format(new Date(fragment.lastLocation.dt)));
        addressView.setText(address);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning a view from getInfoWindow replaces the whole window, so this content hook is
        // not needed.
        return null;
    }
}
