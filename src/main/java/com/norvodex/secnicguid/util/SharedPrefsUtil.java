/*
 * Static wrapper over one private SharedPreferences file named after TAG, storing and reading
 * primitive and String values by key. The runtime class of the value or default passed in chooses
 * the typed call, and every write is committed synchronously.
 */
package com.norvodex.secnicguid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvodex.secnicguid.app.App;

public class SharedPrefsUtil {
    private static final String TAG = "SharedPrefsUtil";
    /**
     * Captured at class load from App.getInstance(), so the application must exist before first
     * use.
     */
    private static Context context = App.getInstance();

    private SharedPrefsUtil() {
    }

    /**
     * 存放
     */
    public static void putValue(String key, Object value) {
        // Only Integer, Boolean, Long, Float and String are stored. Any other type, null included,
        // returns without writing anything.
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
            editor.commit();
            return;
        }
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
            editor.commit();
            return;
        }
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
            editor.commit();
            return;
        }
        if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
            editor.commit();
            return;
        }
        if (value instanceof String) {
            editor.putString(key, (String) value);
            editor.commit();
            return;
        }
    }

    /**
     * The default's class picks the getter, so it must match the type the key was stored with. For
     * example, a key saved by putValue(k, 5) and read with default 0L makes getLong throw
     * ClassCastException. A null or unsupported default returns null.
     */
    public static Object getValue(String key, Object defaultValue) {
        //参数：sp文件名称,操作模式(私有)
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        //直接返回结果
        if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        }
        if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        }
        if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        }
        return null;
    }

    /**
     * 通过key 在sp文件中移除键值对
     */
    public static void removeKey(@NonNull String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // A null or empty key removes nothing, but the empty edit is still committed.
        if (!TextUtils.isEmpty(key)) {
            edit.remove(key);
        }
        edit.commit();
    }

    /**
     * 清空sp文件
     */
    public static void clearSharedPreference() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Removes every key in this file only; other preference files are untouched.
        edit.clear();
        edit.commit();
    }


}
