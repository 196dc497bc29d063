package com.norvodex.secnicguid.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 * <p>
 * With scrolling off, swipes are left to the pages and only setCurrentItem changes the page.
 */
public class ScrollableViewPager extends ViewPager {

    private boolean isScrollable = true;

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        // Takes effect from the next touch event.
        isScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without interception, touches go to the page's own views.
        return isScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, ViewPager's own touch handling is skipped, so dragging never moves the page;
        // setCurrentItem still does.
        return isScrollable && super.onTouchEvent(ev);
    }
}
