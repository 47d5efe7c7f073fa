package com.iflytek.crashcollect.utils.time;

import com.iflytek.crashcollect.util.date.DateUtils;

import java.util.Date;

public class TimeUtils {

    /**
     * The time in milliseconds as DateUtils.format writes it; an empty pattern is its default.
     */
    public static String formatTime(long millis, String pattern) {
        return DateUtils.format(new Date(millis), pattern);
    }
}
