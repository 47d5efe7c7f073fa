/*
 * Static, synchronized logging entry points: the map overload renders its non-null map with
 * toString, the two-argument overload passes an empty description, and both end in the
 * three-argument form, which turns a null or empty description into an empty string.
 */
package com.ralrazo.businessstep.logger;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/**
 * JLogger 打点工具
 */
public class JLoggerWraper {

    public static final synchronized void flush() {

    }

    public static final synchronized void onEventInfo(Context context, String eventID, Map<String, String> map) {
        onEventInfo(context, eventID, map.toString());
    }

    public static final synchronized void onEventInfo(Context context, String eventID) {
        onEventInfo(context, eventID, "");
    }

    public static final synchronized void onEventInfo(Context context, String eventID, String desc) {
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
    }
}
