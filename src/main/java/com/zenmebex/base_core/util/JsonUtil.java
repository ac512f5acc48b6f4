package com.zenmebex.base_core.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zenmebex.base_core.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON through one shared Gson. Text that is empty or cannot be parsed gives null (an empty list
 * for the list methods), so a missing or damaged stored value reads as "nothing stored".
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Logger.error(TAG, e);
            return null;
        }
    }

    /**
     * The list is always a new ArrayList, so callers may add to it.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            Logger.error(TAG, e);
        }
        return list == null ? new ArrayList<>() : list;
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }

    /**
     * Reads a JSON array, like {@link #fromJsonList(String, Class)}.
     */
    public static <T> List<T> parseJson(String json, Class<T> clazz) {
        return fromJsonList(json, clazz);
    }
}
