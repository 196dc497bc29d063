/*
 * Two static helpers that show a short Toast, one in the default place and one at a given gravity.
 */
package com.norvodex.secnicguid.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class IToast {

    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 指定位置显示，例如 Gravity.CENTER
     */
    public static void shortToast(Context context, String message, int gravity) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Zero offsets put the toast exactly at the gravity's spot.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
