/*
 * A pill-shaped toggle drawn entirely in onDraw from one boolean. Clicks go through performClick,
 * which flips the state, runs the normal click handling and then calls the listener's on or off
 * method, whichever matches the new state.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradatro.carfriend.util.DensityUtil;

/**
 * On/off switch. A tap flips it and tells the listener; setOpened only shows a state and tells
 * nobody.
 */
public class SwitchView extends View {
    private boolean opened;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before super.performClick, so an OnClickListener already reads the
        // new value from isOpened.
        setOpened(!opened);
        boolean handled = super.performClick();
        if (listener != null) {
            if (opened) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 x 30 dp is only the wish passed to resolveSize; exact sizes from the layout win. At
        // density 2 the wish is 100 x 60 px.
        setMeasuredDimension(resolveSize(DensityUtil.dpToPx(getContext(), 50), widthMeasureSpec),
                resolveSize(DensityUtil.dpToPx(getContext(), 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(opened ? Color.rgb(0x45, 0xaa, 0xf2) : Color.rgb(0x99, 0xa8, 0xba));
        // A corner radius of half the height gives round ends.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob sits half a height in from the left when off and from the right when on, with a
        // radius 2 px short of that to leave a rim.
        float cx = opened ? getWidth() - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, h / 2 - 2, paint);
    }
}
