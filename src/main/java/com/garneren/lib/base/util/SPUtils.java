/*
 * Reads and writes typed preference values through one shared instance, with static boolean
 * shortcuts. Each public getter and setter first opens a SharedPreferences file through the
 * application context AppProxy holds. It then hands the file to get or put, which pick the typed
 * call by the runtime class of the default or the value.
 */
package com.garneren.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garneren.lib.base.AppProxy;

/**
 * Key-value settings in SharedPreferences: the app's default preferences, or a named file.
 * A value is stored with the type it has (String, Integer, Boolean, Float or Long), and getParam
 * reads a key with the type of the default given, e.g. getParam("first", false) reads a boolean.
 */
public class SPUtils {

    /**
     * Eager singleton. The class keeps no state, so each call opens the preferences again.
     */
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    public Object getParam(String key, Object defaultValue) {
        return get(PreferenceManager.getDefaultSharedPreferences(context()), key, defaultValue);
    }

    public Object getParam(String fileName, String key, Object defaultValue) {
        return get(context().getSharedPreferences(fileName, Context.MODE_PRIVATE), key, defaultValue);
    }

    public void setParam(String key, Object value) {
        put(PreferenceManager.getDefaultSharedPreferences(context()), key, value);
    }

    public void setParam(String fileName, String key, Object value) {
        put(context().getSharedPreferences(fileName, Context.MODE_PRIVATE), key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // The cast is sound because a Boolean default sends get to getBoolean.
        return (Boolean) INSTANCE.getParam(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        INSTANCE.setParam(key, value);
    }

    private static Context context() {
        return AppProxy.getInstance().getApplication();
    }

    private static Object get(SharedPreferences sp, String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else {
            // Anything that is not an Integer, Boolean, Float or Long ends here, and so does a
            // null default, which gives the stored string or null.
            return sp.getString(key, (String) defaultValue);
        }
    }

    private static void put(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value reaches putString, which removes the key.
            editor.putString(key, (String) value);
        }
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // getParam right after sees the new value.
        editor.apply();
    }
}
