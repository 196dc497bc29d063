/*
 * Clips the ImageView's normal drawing to a circle and strokes an optional ring over it. onDraw
 * rebuilds the circle path for the current size on every frame. It draws the image inside a saved
 * clip, restores the canvas, and then draws the ring.
 */
package com.norvodex.secnicguid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片
 * <p>
 * The picture is cut to the largest circle centred in the view, with an optional ring of
 * borderWidth px drawn on its edge (0 draws none).
 */
public class CircleImageView extends ImageView {

    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#FE5100");

    private Path mClipPath = new Path();
    private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(DEFAULT_BORDER_COLOR);
    }

    /**
     * 设置边框宽度(px)
     */
    public void setBorderWidth(int borderWidth) {
        // The same width skips a redraw.
        if (mBorderWidth == borderWidth) return;
        mBorderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking the smaller half-side keeps the circle inside the view: a 200x100 view gives
        // radius 50 centred at (100, 50).
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring inside the circle: width 4 on radius 50 draws at 48 and covers 46 to 50.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
