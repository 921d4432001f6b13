/*
 * Passes each checked-state change of the bound compound button on to the main page fragment's
 * controlMap.
 */
package com.dradatro.carfriend.pages.main;

import android.widget.CompoundButton;

class ControlMapCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainPageFragment$$ViewBinder binder;
    final MainPageFragment fragment;

    ControlMapCheckListener(MainPageFragment$$ViewBinder binder, MainPageFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Off arrives as well as on, so controlMap receives false as well as true.
        fragment.controlMap(checked);
    }
}
