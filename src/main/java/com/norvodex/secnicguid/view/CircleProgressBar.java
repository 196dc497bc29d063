/*
 * Draws a spinner whose arc position comes from the uptime clock instead of stored state. Each
 * frame computes where the arc belongs and, while the view is shown, asks for the next frame. Both
 * paints share one stroke width, which also sets how far the oval is inset.
 */
package com.norvodex.secnicguid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形加载框
 * <p>
 * A quarter arc turning on a faint ring, one turn a second, while the view is shown.
 */
public class CircleProgressBar extends View {

    private static final long TURN_MILLIS = 1000;

    private Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp in pixels: at a density of 3 the stroke is 9 px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#33FFFFFF"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mArcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // The oval is the centred square inset by half the stroke, so the stroke stays in the
        // view: a 100x60 view with a 9 px stroke gives (24.5, 4.5) to (75.5, 55.5).
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(mOval, mRingPaint);
        // The angle is the fraction of the current second: at uptime 12250 ms the arc starts at
        // 360*250/1000 = 90 degrees, clockwise from three o'clock.
        float startAngle = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(mOval, startAngle, 90, false, mArcPaint);
        // Once the view is hidden no new frame is requested, and drawing resumes only when
        // something invalidates the view again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
