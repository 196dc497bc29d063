package com.norvodex.secnicguid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvodex.secnicguid.app.App;

public class SharedPrefsUtil {
    private static final String TAG = "SharedPrefsUtil";
    /**
     * Every method uses one private preferences file named after TAG.
     */
    private static Context context = App.getInstance();

    private SharedPrefsUtil() {
    }

    /**
     * 存放
     */
    public static void putValue(String key, Object obj) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
            // commit writes synchronously and blocks the calling thread until the data is on disk.
            editor.commit();
            return;
        }
        if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
            editor.commit();
            return;
        }
        if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
            editor.commit();
            return;
        }
        if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
            editor.commit();
            return;
        }
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
            editor.commit();
            return;
        }
    }

    /**
     * The default's runtime type decides which getter is used, so it must match the type the key
     * was stored with. A null default, or one of an unsupported type, returns null.
     */
    public static Object getValue(String key, Object obj) {
        //参数：sp文件名称,操作模式(私有)
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        //直接返回结果
        if (obj instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) obj);
        }
        if (obj instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) obj);
        }
        if (obj instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) obj);
        }
        if (obj instanceof Long) {
            return sharedPreferences.getLong(key, (Long) obj);
        }
        if (obj instanceof String) {
            return sharedPreferences.getString(key, (String) obj);
        }
        return null;
    }

    /**
     * 通过key 在sp文件中移除键值对
     */
    public static void removeKey(@NonNull String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // An empty key removes nothing, but commit still runs.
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
        edit.clear();
        edit.commit();
    }


}
