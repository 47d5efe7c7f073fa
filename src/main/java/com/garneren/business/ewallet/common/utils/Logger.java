/*
 * Writes debug messages to Logcat under the single tag "ewallet".
 */
package com.garneren.business.ewallet.common.utils;

import android.util.Log;

/**
 * The wallet's debug log.
 */
public class Logger {
    private static final String TAG = "ewallet";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
