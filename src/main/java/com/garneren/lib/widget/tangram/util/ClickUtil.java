package com.garneren.lib.widget.tangram.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated taps on the same view.
 */
public class ClickUtil {

    public static final long MIN_CLICK_INTERVAL = 500L;

    private static final Map<View, Long> LAST_CLICK_TIMES = new WeakHashMap<>();

    /**
     * False when the same view was accepted less than MIN_CLICK_INTERVAL ms ago.
     */
    public static synchronized boolean canClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICK_TIMES.get(view);
        if (last != null && now - last < MIN_CLICK_INTERVAL) {
            return false;
        }
        LAST_CLICK_TIMES.put(view, now);
        return true;
    }
}
