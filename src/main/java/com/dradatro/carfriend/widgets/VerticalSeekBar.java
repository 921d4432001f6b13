/*
 * Makes a horizontal SeekBar work upright by swapping width and height: measurement and size
 * changes reach the base class swapped, drawing is rotated, and touches are turned into progress
 * here from the y coordinate rather than by the base class.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the top is the maximum. The listener hears the chosen position when
 * the finger is lifted.
 */
public class VerticalSeekBar extends SeekBar {
    private PhasedListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPosition(int position) {
        setProgress(position);
        // Running the size handling again with the current size makes the base class lay out the
        // thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void setListener(PhasedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the rotation by -90 degrees the drawing would lie above the view; moving it back
        // by the height brings it in, with the bar's start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would divide by zero below.
        if (!isEnabled() || getHeight() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // With max 100 and height 400, a touch at y = 100 gives 100 - 25 = 75; touches
                // above or below the bar are clamped to max or 0.
                int position = getMax() - (int) (getMax() * event.getY() / getHeight());
                position = Math.max(0, Math.min(getMax(), position));
                setPosition(position);
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onPositionSelected(position);
                }
                break;
            default:
                break;
        }
        // Every event is consumed while enabled, so the parent's own touch handling never gets
        // this gesture.
        return true;
    }

    public interface PhasedListener {
        void onPositionSelected(int position);
    }
}
