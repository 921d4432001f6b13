/*
 * Forwards a compound button's checked state to the main page fragment to open or close its bottom
 * panel.
 */
package com.dradatro.carfriend.pages.main;

import android.widget.CompoundButton;

class BottomPanelCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainPageFragment$$ViewBinder binder;
    final MainPageFragment fragment;

    BottomPanelCheckListener(MainPageFragment$$ViewBinder binder, MainPageFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Both true and false pass straight through, so openBottomPanel handles closing as well.
        fragment.openBottomPanel(checked);
    }
}
