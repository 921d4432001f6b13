/*
 * Launches the map app the user picks from a chooser dialog, asking it to navigate to the device's
 * last location.
 */
package com.dradatro.carfriend.pages.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.githang.android.snippet.maps.MapApp;

import java.util.List;

class MapAppChooserListener implements DialogInterface.OnClickListener {
    final MainPageFragment fragment;
    final List apps;

    MapAppChooserListener(MainPageFragment fragment, List apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes apps directly, so the dialog's items must be in the same order as this raw
        // list.
        MapApp app = (MapApp) apps.get(which);

        // The coordinates are lastLocation's raw GPS values, tagged wgs84, sent along with the
        // geocoded address.
        Intent intent = app.getIntent(app.getPackageName(), fragment.lastLocation.lat, fragment.lastLocation.lng, fragment.address, "wgs84");
        fragment.startActivity(intent);
    }
}
