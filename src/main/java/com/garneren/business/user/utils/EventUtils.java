/*
 * Records statistics events off the calling thread. Each onEvent overload wraps its arguments in
 * an EventRunnable and hands it to the io scheduler that RxBus returns. There, run() picks a
 * StatisticsManager call based on which values are present.
 */
package com.garneren.business.user.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garneren.lib.statistics.StatisticsManager;

import java.util.Map;

public class EventUtils {
    /**
     * userId fills the runnable's first slot and eventId fills its label slot, so
     * StatisticsManager receives them in that order.
     */
    public static void onEvent(String userId, String eventId, Map values) {
        RxBus.getInstance().scheduleDirect(new EventRunnable(userId, eventId, values));
    }

    public static void onEvent(String userId, String eventId) {
        RxBus.getInstance().scheduleDirect(new EventRunnable(userId, eventId, null));
    }

    /**
     * The single id fills the first slot with no label or map, which run() reports through the
     * one-argument onEvent.
     */
    public static void onEvent(String eventId) {
        RxBus.getInstance().scheduleDirect(new EventRunnable(eventId, null, null));
    }

    public static void onEvent(Context context, String userId, String eventId, Map values) {
        RxBus.getInstance().scheduleDirect(new EventRunnable(userId, eventId, values));
    }

    @Deprecated
    public static void onEvent(Context context, String userId, String eventId) {
        RxBus.getInstance().scheduleDirect(new EventRunnable(userId, eventId, null));
    }

    @Deprecated
    public static void onEvent(Context context, String eventId) {
        RxBus.getInstance().scheduleDirect(new EventRunnable(eventId, null, null));
    }

    /**
     * Holds one event's values for a single run on a background thread; because the fields are
     * final, the scheduler thread sees them as set in the constructor.
     */
    static class EventRunnable implements Runnable {
        final String eventId;
        final String label;
        final Map map;

        EventRunnable(String eventId, String label, Map map) {
            this.eventId = eventId;
            this.label = label;
            this.map = map;
        }

        @Override
        public void run() {
            // For example, ("login", null, null) takes the first branch, ("login", "u1", null) the
            // second and ("login", "u1", map) the third. With an empty first value, or an empty
            // label and a non-null map, no branch matches and nothing is recorded.
            if (!TextUtils.isEmpty(eventId) && TextUtils.isEmpty(label) && map == null) {
                StatisticsManager.getInstance().onEvent(eventId);
            } else if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(label) && map == null) {
                StatisticsManager.getInstance().onEvent(eventId, label);
            } else if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(label) && map != null) {
                StatisticsManager.getInstance().onEvent(eventId, label, map);
            }
        }
    }
}
