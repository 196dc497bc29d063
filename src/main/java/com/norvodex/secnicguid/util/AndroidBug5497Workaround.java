/*
 * Watches every global layout pass of a given view and sets that view's layout height to the
 * bottom of the window's visible display frame plus a third of the status bar height. The first
 * pass only records that value as the baseline. Later passes resize and request a layout only when
 * the value has changed. Callers use only assistActivity, and the registered listener keeps the
 * instance alive.
 */
package com.norvodex.secnicguid.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Android中软键盘的挤压问题
 */
public class AndroidBug5497Workaround {
    public static final String TAG = "AndroidBug";

    /**
     * With null content no listener is registered and the call has no effect.
     */
    public static void assistActivity(View content) {
        new AndroidBug5497Workaround(content);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;
    private boolean isFirst = true;

    private AndroidBug5497Workaround(View content) {
        if (content != null) {
            mChildOfContent = content;
            // 界面出现变动都会调用这个监听事件
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            possiblyResizeChildOfContent();
                        }
                    });
            frameLayoutParams = mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // The first pass only stores the baseline and does not resize.
        if (isFirst) {
            usableHeightPrevious = usableHeightNow;
            isFirst = false;
            return;
        }
        // Resizing and requestLayout cause another layout pass; comparing with the previous height
        // keeps that pass from resizing again.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom + DimenUtil.getStatusBarHeight(mChildOfContent.getContext()) / 3;
    }
}
