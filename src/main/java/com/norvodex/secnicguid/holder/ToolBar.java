/*
 * Sizes and colors a placeholder view that stands in for the system status bar; TitleBar inherits
 * these static helpers. Below KitKat both methods return without touching the view, leaving it as
 * the layout set it.
 */
package com.norvodex.secnicguid.holder;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.norvodex.secnicguid.util.DimenUtil;

/**
 * @Describe 顶部悬浮框
 */

public class ToolBar {

    protected static final String TAG = "ToolBarUtil";

    //******************************************************* 标题栏 ********************************************************************

    public static void setStatusColor(View statusView, int color) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        statusView.setVisibility(View.VISIBLE);
        statusView.setBackgroundColor(color);

        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        // The height is written into the existing params object; getLayoutParams returns null for
        // a view that has no params yet, so the view must come from a layout.
        params.height = DimenUtil.getStatusBarHeight(statusView.getContext());

    }

    public static void setStatusColor(View statusView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        statusView.setVisibility(View.VISIBLE);
        // Same sizing as above, with a transparent background.
        statusView.setBackgroundColor(Color.TRANSPARENT);

        ViewGroup.LayoutParams params = statusView.getLayoutParams();
        params.height = DimenUtil.getStatusBarHeight(statusView.getContext());
    }
}
