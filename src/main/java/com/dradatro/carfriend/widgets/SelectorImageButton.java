/*
 * An image button that wraps every drawable given to setBackgroundDrawable in an
 * AutoBgButtonBackgroundDrawable before handing it to the superclass.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SelectorImageButton extends ImageButton {
    public SelectorImageButton(Context context){
        super(context);
    }
    public SelectorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectorImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call builds a fresh wrapper around the given drawable.
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(new AutoBgButtonBackgroundDrawable(drawable));
    }
}
