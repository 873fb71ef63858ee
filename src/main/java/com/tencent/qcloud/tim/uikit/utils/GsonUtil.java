/*
 * Thin wrappers over one shared Gson; any parse error Gson raises reaches the caller.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON conversions.
 */
public class GsonUtil {
    /**
     * Gson is thread-safe, so one instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static Map<String, String> jsonToMap(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
