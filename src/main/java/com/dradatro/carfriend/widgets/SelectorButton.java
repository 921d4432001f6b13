/*
 * A text view with centred text whose background is always wrapped in an
 * AutoBgButtonBackgroundDrawable before the superclass stores it.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SelectorButton extends TextView {
    public SelectorButton(Context context) {
        super(context);
        this.setGravity(Gravity.CENTER);
    }

    public SelectorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.CENTER);
    }

    public SelectorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setGravity(Gravity.CENTER);
    }

    /**
     * A null drawable is also passed into the wrapper, not checked here.
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(new AutoBgButtonBackgroundDrawable(drawable));
    }
}
