/*
 * Formats dates to text, falling back to a millisecond timestamp pattern.
 */
package com.iflytek.crashcollect.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * An empty or null pattern means DEFAULT_PATTERN.
     */
    public static String format(Date date, String pattern) {
        if (pattern == null || pattern.isEmpty()) {
            pattern = DEFAULT_PATTERN;
        }
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.US keeps the
        // digits and names the same on every device locale.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
