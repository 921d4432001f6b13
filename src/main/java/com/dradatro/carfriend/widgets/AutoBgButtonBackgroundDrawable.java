/*
 * Keeps one wrapped drawable as its only layer and sets its own alpha again every time the view's
 * state set changes.
 */
package com.dradatro.carfriend.widgets;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Wraps a button background and dims it while pressed (and more while disabled), so one image
 * serves every state.
 */
public class AutoBgButtonBackgroundDrawable extends LayerDrawable {

    public AutoBgButtonBackgroundDrawable(Drawable drawable) {
        super(new Drawable[]{drawable});
    }

    @Override
    protected boolean onStateChange(int[] states) {
        // Both flags start false, so a state set without state_enabled counts as disabled.
        boolean enabled = false;
        boolean pressed = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            }
        }
        // Mutating first keeps the alpha change from reaching other drawables that share this
        // one's constant state.
        mutate();
        // Disabled is tested before pressed, so a pressed disabled button still gets 100 of 255.
        if (!enabled) {
            setAlpha(100);
        } else if (pressed) {
            setAlpha(150);
        } else {
            setAlpha(255);
        }
        invalidateSelf();
        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
