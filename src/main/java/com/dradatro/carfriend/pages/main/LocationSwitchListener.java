/*
 * Maps the location-report switch's toggles to reportLocationSetting codes.
 */
package com.dradatro.carfriend.pages.main;

import android.view.View;

import com.dradatro.carfriend.widgets.SwitchView;

class LocationSwitchListener implements SwitchView.OnStateChangedListener {
    final MainLeftFragment fragment;

    LocationSwitchListener(MainLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void toggleToOn(View view) {
        // 1 is also the reportGPS value that LocationSwitchCallback reads as on.
        fragment.reportLocationSetting(1);
    }

    @Override
    public void toggleToOff(View view) {
        fragment.reportLocationSetting(3);
    }
}
