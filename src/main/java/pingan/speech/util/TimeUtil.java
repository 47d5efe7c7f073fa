package pingan.speech.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the SDK writes them in logs and upload headers.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** "yyyy-MM-dd HH:mm:ss" in local time. */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
