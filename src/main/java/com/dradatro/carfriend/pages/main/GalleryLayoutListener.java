/*
 * Waits for the left panel's gallery to finish its first layout, then registers the fragment's
 * device listener and detaches itself so registration happens only once.
 */
package com.dradatro.carfriend.pages.main;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
class GalleryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainLeftFragment fragment;

    GalleryLayoutListener(MainLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Registration comes before removal; the API-level branch below picks the method name the
        // running release offers.
        fragment.registerDeviceListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.gallary.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.gallary.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
