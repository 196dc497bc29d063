package com.norvodex.secnicguid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形刻度进度条
 * <p>
 * A ring of ticks around the centre; the share progress / max of them, clockwise from the top,
 * is drawn in the progress colour. For example progress 25 of 100 colours the first 15 of 60
 * ticks.
 */
public class CircleScaleProgressBar extends View {

    private static final int SCALE_COUNT = 60;

    private Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor = Color.parseColor("#DDDDDD");
    private int mProgressColor = Color.parseColor("#FE5100");
    private int mProgress;
    private int mMaxProgress = 100;

    public CircleScaleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScalePaint.setStyle(Paint.Style.STROKE);
        mScalePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Not clamped: above max colours all 60 ticks, and below 0 colours none.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * A max of 0 or less colours no ticks.
     */
    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        // Ticks are a tenth of the radius long, on the outer edge.
        float inner = outer * 0.9f;
        // The long product avoids int overflow, and the result rounds down: 33 of 100 gives 1980 /
        // 100 = 19 ticks.
        int done = mMaxProgress > 0 ? (int) ((long) SCALE_COUNT * mProgress / mMaxProgress) : 0;
        for (int i = 0; i < SCALE_COUNT; i++) {
            mScalePaint.setColor(i < done ? mProgressColor : mNormalColor);
            canvas.save();
            // 6° per tick, clockwise, with tick 0 at the top.
            canvas.rotate(360f * i / SCALE_COUNT, cx, cy);
            // Drawn at the top and moved into place by the rotation.
            canvas.drawLine(cx, cy - outer, cx, cy - inner, mScalePaint);
            canvas.restore();
        }
    }
}
