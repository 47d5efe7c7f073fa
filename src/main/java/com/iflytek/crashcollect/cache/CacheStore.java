/*
 * Keeps the crash collector's string settings in one private preferences file; init must run
 * before getInstance returns a store, and later reads and writes all use that file.
 */
package com.iflytek.crashcollect.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The collector's settings (app id, server URL), kept across starts. null from getInstance until
 * init.
 */
public class CacheStore {

    private static CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getSharedPreferences("crashcollect_settings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized with the null check, so concurrent first calls build one store; later calls
     * keep the first context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
    }

    public static CacheStore getInstance() {
        return instance;
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
