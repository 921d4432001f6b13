/*
 * Forwards each click to the device-info activity's onClick, while the Butter Knife debouncing
 * base class drops rapid repeated taps before they reach doClick.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CompleteInfoClickListener extends DebouncingOnClickListener {
    final CompleteDeviceInfoActivity$$ViewBinder binder;
    final CompleteDeviceInfoActivity activity;

    CompleteInfoClickListener(CompleteDeviceInfoActivity$$ViewBinder binder, CompleteDeviceInfoActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick();
    }
}
