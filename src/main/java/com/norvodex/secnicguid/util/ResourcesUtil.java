/*
 * Static helpers that read strings, colours, drawables and resource-id arrays from the app's
 * resources through one context captured when the class loads.
 */
package com.norvodex.secnicguid.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.norvodex.secnicguid.app.LitchiApp;

public class ResourcesUtil {
    /**
     * Read once at class load, so LitchiApp.getInstance() must already return the application when
     * any method here is first used.
     */
    private static Context context = LitchiApp.getInstance();

    /**
     * 获取字符串
     */
    public static String getString(int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 获取 res 下 array 数据
     */
    public static int[] getIntArr(int resId) {
        // Reads each entry of the typed array as a resource id, with 0 for an entry that has none.
        // The typed array is recycled before returning.
        TypedArray typedArray = context.getResources().obtainTypedArray(resId);
        int[] ids = new int[typedArray.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return ids;
    }

    /**
     * 获取 res 下 array 数据
     */
    public static Integer[] getIntegerArr(int resId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(resId);
        // Same as getIntArr, but boxed into an Integer array.
        Integer[] ids = new Integer[typedArray.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return ids;
    }

    /**
     * 获取字符串数组
     */
    public static String[] getStringArr(int resId) {
        return context.getResources().getStringArray(resId);
    }

    /**
     * 获取颜色
     */
    public static int getColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /**
     * A plain ColorDrawable of the given colour resource.
     */
    public static Drawable getColorDrawable(int colorRes) {
        // The colour is resolved first and then wrapped, so colorRes must name a colour resource.
        return new ColorDrawable(getColor(colorRes));
    }

    public static Drawable getDrawableFromId(int resId) {
        return context.getResources().getDrawable(resId);
    }
}
