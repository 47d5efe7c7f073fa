package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TalkingData's TCAgent (not served): keeps what it is given, in order, in RECORDS
 * (each a map of "call", "eventId", "label", "data", "page"), and the init's app key and channel.
 * Nothing is sent. Events before init are dropped, as the SDK drops them.
 */
public class TCAgent {
    public static boolean TEST_ON;
    public static boolean LOG_ON;

    public static String appKey;
    public static String channel;
    public static final List<Map<String, Object>> RECORDS = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context, String key, String channelId) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("TalkingData app key is empty");
        }
        appKey = key;
        channel = channelId;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static void onEvent(Context context, String eventId, String label, Map data) {
        if (appKey == null) {
            return;
        }
        Map<String, Object> record = new HashMap<>();
        record.put("call", "onEvent");
        record.put("eventId", eventId);
        record.put("label", label);
        record.put("data", data);
        RECORDS.add(record);
    }

    public static void onResume(Activity activity) {
        page("onResume", activity);
    }

    public static void onPause(Activity activity) {
        page("onPause", activity);
    }

    private static void page(String call, Activity activity) {
        if (appKey == null) {
            return;
        }
        Map<String, Object> record = new HashMap<>();
        record.put("call", call);
        record.put("page", activity.getClass().getName());
        RECORDS.add(record);
    }
}
