/*
 * Click listener whose onClick does nothing; BaseActivity uses it to show the right icon with no
 * tap action.
 */
package com.dorvivia.baseframe.base;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final BaseActivity activity;
    EmptyClickListener(BaseActivity baseActivity) {
        this.activity=baseActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
