/*
 * Converts between dp and pixels using the display density, and reads screen and status bar sizes
 * from the context's resources.
 */
package com.norvodex.secnicguid.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸工具类
 */
public class DimenUtil {

    /**
     * dp转px，四舍五入，例如 density 为 3 时 30dp 为 90px
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values; e.g. 1.5dp at
        // density 1.5 is 2.25, then 2.75, giving 2px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * px转dp，四舍五入，例如 density 为 3 时 72px 为 24dp
     */
    public static int px2dip(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 状态栏高度(px)，取系统的 status_bar_height，没有时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so this check avoids a failing
        // lookup.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 屏幕宽高(px)，[0] 为宽，[1] 为高
     */
    public static int[] getScreenDimen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
