/*
 * Click listener that forwards every click to the stored BaseActivity's onRightClick hook, so
 * subclasses handle right-icon taps there.
 */
package com.dorvivia.baseframe.base;

import android.view.View;

class RightClickListener implements View.OnClickListener {
    final BaseActivity activity;
    RightClickListener(BaseActivity baseActivity) {
        this.activity=baseActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onRightClick();
    }
}
