package com.garneren.lib.widget.tangram.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Small value helpers for cells.
 */
public class CellUtils {

    /**
     * The integer in the text, or null for empty or non-numeric text.
     */
    public static Integer parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The bundled drawable named by url, or null when url is a remote address.
     */
    public static Integer getDrawableId(Context context, String url) {
        return ResourceUtils.getResourceIdByName(context, url);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return JsonUtils.getString(json, key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return JsonUtils.getBoolean(json, key, defaultValue);
    }
}
