/*
 * Draws dividers between RecyclerView items and reserves the space they and the item padding take
 * up. getItemOffsets adds dividerHeight and the item padding around each item, and onDraw then
 * paints the drawable into that gap, taking the vertical or horizontal path by mOrientation. The
 * setters convert dp values to pixels with the application context kept at construction. The
 * drawable defaults to the theme's list divider, and changed settings take effect on the next
 * layout and draw pass.
 */
package com.norvodex.secnicguid.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class SimpleDivider extends RecyclerView.ItemDecoration {
    /**
     * These four values inset the drawn divider from its edges, in pixels, and are set only
     * through setDividerPadding.
     */
    private int dividerPl;
    private int dividerPr;
    private int dividerPt;
    private int dividerPb;

    /**
     * These four values are the space added around each item by getItemOffsets, in pixels, and
     * only the item at position 0 gets the top one.
     */
    private int itemPl;
    private int itemPr;
    private int itemPt;
    private int itemPb;

    /**
     * Pixel size of the gap below each item in vertical mode, also added to the right offset in
     * horizontal mode; 0 means no vertical dividers.
     */
    private int dividerHeight;

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;

    private int mOrientation;

    private Context context;

    //用于DrawHorizontal和DrawVertical方法
    private final Rect mBounds = new Rect();

    /**
     * Reads android:listDivider from the context's theme as the default drawable, then starts with
     * a 0.5dp divider in vertical orientation.
     */
    public SimpleDivider(Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        this.context = context.getApplicationContext();
        mDivider = typedArray.getDrawable(0);
        typedArray.recycle();

        // At density 2.0 the 0.5dp default becomes 0.5*2+0.5=1.5, which truncates to 1 pixel.
        dividerHeight = dip2px(context, 0.5f);
        setOrientation(VERTICAL);
    }

    public SimpleDivider(Context context, int orientation) {
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        this.context = context.getApplicationContext();
        mDivider = typedArray.getDrawable(0);
        typedArray.recycle();

        dividerHeight = dip2px(context, 0.5f);
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    /**
     * The Rect values are taken as dp, so at density 2.0 a Rect of (8,0,8,4) gives 16, 0, 16 and 8
     * pixels.
     */
    public void setItemPadding(Rect rect) {
        this.itemPl = dip2px(context, rect.left);
        this.itemPt = dip2px(context, rect.top);
        this.itemPr = dip2px(context, rect.right);
        this.itemPb = dip2px(context, rect.bottom);
    }

    public void setDividerPadding(Rect rect) {
        this.dividerPl = dip2px(context, rect.left);
        this.dividerPt = dip2px(context, rect.top);
        this.dividerPr = dip2px(context, rect.right);
        this.dividerPb = dip2px(context, rect.bottom);
    }

    public void setDividerHeight(float height) {
        this.dividerHeight = dip2px(context, height);
    }

    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, so 1.2dp at density 3.0 gives
     * 3.6+0.5=4.1, which becomes 4.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to decorate.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @SuppressLint("NewApi")
    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        //分割线左边距离
        final int left;
        //分割线右边距离
        final int right;

        // When the list clips to its padding, dividers span only the padded width and the canvas
        // is clipped so nothing is drawn into the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // Stops one short of the last visible child, so no divider is drawn below it.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // Adding the child's translation keeps the divider with the item while the item is
            // animated.
            final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            // The divider fills the dividerHeight that getItemOffsets reserves below the item.
            final int top = bottom - dividerHeight;
            if (dividerHeight == 0) {//表示无分割线
                break;
            }
            // dividerPt raises the top edge and dividerPb raises the bottom edge; with bottom 200,
            // height 2 and both 0, the divider covers 198 to 200.
            mDivider.setBounds(left + dividerPl, top - dividerPt
                    , right - dividerPr, bottom - dividerPb);
            mDivider.draw(c);
        }
        c.restore();

    }

    @SuppressLint("NewApi")
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        // This path covers every visible child, uses the drawable's intrinsic width and does not
        // apply the divider padding.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            final int right = mBounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        c.restore();
    }

    //设置item的内边距和分割线占用的空间
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the item at position 0 gets the top padding, so stacked items do not double it, and
        // each item reserves itemPb plus dividerHeight below itself.
        if (mOrientation == VERTICAL) {
            if (parent.getChildPosition(view) == 0) {
                outRect.set(itemPl,itemPt, itemPr,itemPb + dividerHeight);
            } else {
                outRect.set(itemPl,0, itemPr,itemPb + dividerHeight);
            }

        } else {
            // In horizontal mode the right offset is the drawable's intrinsic width plus
            // dividerHeight, and itemPr is not used.
            outRect.set(itemPl,itemPt, mDivider.getIntrinsicWidth() + dividerHeight, itemPb);
        }
    }
}
