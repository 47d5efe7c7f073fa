package com.garneren.lib.statistics;

import android.content.Context;

import java.util.Map;

/**
 * One statistics backend (Countly, TalkingData, the own reporter...). StatisticsManager hands
 * every event and page resume/pause to each registered backend. The page-type and trace-id events
 * and initialize are optional: a backend that has no use for them keeps these empty defaults.
 */
public interface IPascStatistics {

    default void initialize(Context context, String appKey) {
    }

    void onEvent(String eventId);

    void onEvent(String eventId, String label);

    void onEvent(String eventId, Map<String, String> map);

    void onEvent(String eventId, String label, Map<String, String> map);

    default void onEvent(String eventId, String label, String pageType, Map map) {
    }

    default void onEvent(String eventId, String traceId, String label, String pageType, Map map) {
    }

    void onResume(Context context);

    void onPause(Context context);
}
