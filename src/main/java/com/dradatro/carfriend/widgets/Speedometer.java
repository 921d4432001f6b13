/*
 * Draws a dial in the largest square that fits the view: an arc, a tick and a number every 20
 * km/h, and a needle from the centre. All parts are sized from a radius of 0.9 times half the
 * smaller side. setCurrentSpeed stores the value and asks for a redraw, and nothing is drawn
 * before the view has a size.
 */
package com.dradatro.carfriend.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial from 0 to MAX_SPEED km/h over a 240 degree arc, with ticks every 20 km/h and a needle at
 * the current speed. Speeds past the end of the dial keep the needle at the end.
 */
public class Speedometer extends View {
    private static final float MAX_SPEED = 200f;
    /**
     * Canvas angles run clockwise from the positive x axis, so 150 starts the arc at the lower
     * left and 150 + 240 = 390 ends it at the lower right.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;
    private float currentSpeed;
    private Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public Speedometer(Context context) {
        super(context);
        init();
    }

    public Speedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setColor(Color.parseColor("#99a8ba"));
        needlePaint.setColor(Color.parseColor("#45aaf2"));
        needlePaint.setStrokeWidth(6f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentSpeed(float currentSpeed) {
        this.currentSpeed = currentSpeed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        if (radius <= 0) {
            return;
        }
        // Stroke and text scale with the dial: a radius of 200 px gives a 10 px arc and 25 px
        // numbers.
        dialPaint.setStrokeWidth(radius / 20);
        textPaint.setTextSize(radius / 8);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, dialPaint);
        for (int speed = 0; speed <= MAX_SPEED; speed += 20) {
            // Speed maps linearly to angle: 100 km/h gives 150 + 240 * 100 / 200 = 270, straight
            // up.
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * speed / MAX_SPEED);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + cos * radius * 0.85f, cy + sin * radius * 0.85f, cx + cos * radius, cy + sin * radius, dialPaint);
            // The number sits at 0.7 of the radius, inside the ticks that run from 0.85 to 1. It
            // is moved down a third of the text size because drawText places the baseline at y.
            canvas.drawText(String.valueOf(speed), cx + cos * radius * 0.7f, cy + sin * radius * 0.7f + textPaint.getTextSize() / 3, textPaint);
        }
        // Clamped to 0..MAX_SPEED, so a negative speed rests the needle at 0.
        float speed = Math.max(0f, Math.min(currentSpeed, MAX_SPEED));
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * speed / MAX_SPEED);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.8f, cy + (float) Math.sin(angle) * radius * 0.8f, needlePaint);
        canvas.drawCircle(cx, cy, radius / 15, needlePaint);
    }
}
