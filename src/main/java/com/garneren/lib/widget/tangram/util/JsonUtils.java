package com.garneren.lib.widget.tangram.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads from the JSON data of a cell.
 */
public class JsonUtils {

    /**
     * The value as a string, or null when the object is null or has no such key.
     */
    public static String getString(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    /**
     * Accepts true/false as booleans or as strings.
     */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optBoolean(key, defaultValue);
    }

    /**
     * Accepts numbers and numeric strings; anything else gives the default.
     */
    public static float getFloat(JSONObject json, String key, float defaultValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        double value = json.optDouble(key, Double.NaN);
        return Double.isNaN(value) ? defaultValue : (float) value;
    }

    /**
     * The key's array of numbers, either a JSON array such as [4,8,0,2] or the same text in a
     * string. Null when the key is missing or holds no array.
     */
    public static int[] getIntArray(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            try {
                array = new JSONArray(json.optString(key));
            } catch (Exception e) {
                return null;
            }
        }
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.optInt(i);
        }
        return values;
    }
}
