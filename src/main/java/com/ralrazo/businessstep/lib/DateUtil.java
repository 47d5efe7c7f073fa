/*
 * Formats the current moment with a caller-given SimpleDateFormat pattern in the default locale,
 * building a fresh formatter on every call.
 */
package com.ralrazo.businessstep.lib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * 按格式输出当前时间，例如 "yyyy-MM-dd" 得到 "2019-05-20"
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
