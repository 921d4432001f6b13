package com.dradatro.carfriend.pages.main;

import android.view.View;

/**
 * Navigate button in the info window, handled by the fragment's showMapAppChooser.
 */
class NavigateClickListener implements View.OnClickListener { 
    final InfoWindowAdapter infoWindowAdapter;

    NavigateClickListener(InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    @Override
    public void onClick(View v) {
        infoWindowAdapter.fragment.showMapAppChooser();
    }
}
