/*
 * Converts between "year-month" text and int pairs with a 1-based month. It also builds lists of
 * formatted month labels, stepping forward or backward from a given month or the current one with
 * GregorianCalendar.
 */
package com.garneren.business.ewallet.business.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/***
 * 获取年份月份
 */

public class YearMonthUtils {


    public static int[] parseYearMonth(String s) {
        // These values come back unchanged when neither separator parses. A parse can also succeed
        // only partly: for "2020", ret[0] is set before indexing the missing month fails, and
        // ret[1] keeps its initial value.
        int[] ret = {2019, 6};
        try {
            String[] yearMonth = s.split("-");
            ret[0] = Integer.parseInt(yearMonth[0]);
            ret[1] = Integer.parseInt(yearMonth[1]);
        } catch (Exception e) {
            e.printStackTrace();
            // The retry with "/" lets input like "2021/3" parse as well.
            try {
                String[] yearMonth = s.split("/");
                ret[0] = Integer.parseInt(yearMonth[0]);
                ret[1] = Integer.parseInt(yearMonth[1]);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return ret;
    }


    public static String formatYearMonth(int year, int month) {
        // One-digit months are padded: (2021, 3) gives "2021-03".
        String monthStr = month > 9 ? month + "" : "0" + month;
        return year + "-" + monthStr;
    }

    public static List<String> getMonthsFrom(int year, int month, int count, String format) {
        // 月份从0开始
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        return getMonthsFromCalendar(calendar, count, format);
    }

    public static List<String> getMonthsFromNow(int count, String format) {
        GregorianCalendar calendar = new GregorianCalendar();
        return getMonthsFromCalendar(calendar, count, format);
    }

    /**
     * The passed calendar is advanced in place. The result holds |count| + 1 labels, starting with
     * the given month. For example, count 2 from November 2021 with "yyyy-MM" gives 2021-11,
     * 2021-12 and 2022-01. A negative count steps backward, and 0 gives only the start.
     */
    public static List<String> getMonthsFromCalendar(GregorianCalendar calendar, int count, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String currMonth = dateFormat.format(calendar.getTime());
        List<String> result = new ArrayList<>();
        result.add(currMonth);
        boolean foreDate = count > 0;
        int addTime = foreDate ? 1 : -1;
        for (int i = 0; i < Math.abs(count); i++) {
            calendar.add(Calendar.MONTH, addTime);
            result.add(dateFormat.format(calendar.getTime()));
        }
        return result;
    }

    public static int[] getCurrentYearMonth() {
        int[] ret = new int[2];
        GregorianCalendar calendar = new GregorianCalendar();
        ret[0] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 matches the 1-based months used by
        // parseYearMonth.
        ret[1] = calendar.get(Calendar.MONTH) + 1;
        return ret;
    }
}
