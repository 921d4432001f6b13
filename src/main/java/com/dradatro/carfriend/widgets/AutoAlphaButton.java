/*
 * A TextView that drops to half opacity when a touch goes down and returns to full opacity on
 * release or cancel, giving pressed feedback without a selector drawable.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class AutoAlphaButton extends TextView {
    public AutoAlphaButton(Context context) {
        super(context);
    }

    public AutoAlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
                setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1.0f);
                break;
        }
            // The alpha change is purely visual, and the event is always passed on, so click
            // handling and the return value stay those of TextView.
            return super.onTouchEvent(event);
    }
}
