// Stand-in for SmartRefreshLayout v1's SmartRefreshLayout, written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Stand-in for SmartRefreshLayout (v1): a FrameLayout around the content views that asks its
 * listener for a refresh when the content, scrolled to its top, is pulled down far enough, and for
 * more when, scrolled to its end, it is pulled up far enough. Each stays running until
 * finishRefresh / finishLoadmore. Both are enabled until turned off.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How far (in dp) a pull must go to start a refresh or a load-more. */
    private static final int TRIGGER_DP = 64;

    private final int touchSlop;
    private final float triggerDistance;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private OnRefreshLoadmoreListener listener;

    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public boolean isEnableLoadmore() {
        return enableLoadmore;
    }

    @Override
    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void finishRefresh(boolean success) {
        // This stub ignores success and takes a new pull at once. The library first shows the
        // result on its header and then animates it back.
        refreshing = false;
    }

    @Override
    public void finishLoadmore(boolean success) {
        // This stub also ignores success here and takes a new pull at once, unlike the library,
        // which first animates its footer back.
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = canPull(event.getY() - downY);
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = canPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    if (dy >= triggerDistance && canPull(dy)) {
                        refreshing = true;
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else if (-dy >= triggerDistance && canPull(dy)) {
                        loading = true;
                        if (listener != null) {
                            listener.onLoadmore(this);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * A vertical move of dy past the touch slop is a pull this layout takes: down while refresh is
     * enabled and the content cannot scroll further up, up while load-more is enabled and it
     * cannot scroll further down; never while one is running.
     */
    private boolean canPull(float dy) {
        if (Math.abs(dy) <= touchSlop || refreshing || loading) {
            return false;
        }
        View content = content();
        if (dy > 0) {
            return enableRefresh && (content == null || !content.canScrollVertically(-1));
        }
        return enableLoadmore && (content == null || !content.canScrollVertically(1));
    }

    /**
     * The child shown now (the layouts switch their list, empty and loading views by visibility).
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }
}
