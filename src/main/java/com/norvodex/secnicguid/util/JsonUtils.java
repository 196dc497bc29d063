/*
 * Wraps one shared Gson instance for converting objects to and from JSON; Gson is thread-safe, so
 * it can be reused across threads.
 */
package com.norvodex.secnicguid.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json工具类，基于Gson，字段名即json的key
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * 按type解析json，json格式不对时抛出JsonSyntaxException
     */
    public static <T> T parseJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
