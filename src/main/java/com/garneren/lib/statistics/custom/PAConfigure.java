package com.garneren.lib.statistics.custom;

import android.text.TextUtils;

/**
 * Process-wide settings of the own statistics reporter: where ReportService sends the events and
 * how often. Reporting is on once a report URL is set.
 */
public class PAConfigure {

    private static String reportUrl;
    private static long reportInterval = 30 * 1000;

    public static String getReportUrl() {
        return reportUrl;
    }

    public static void setReportUrl(String url) {
        reportUrl = url;
    }

    public static long getReportInterval() {
        return reportInterval;
    }

    public static void setReportInterval(long interval) {
        reportInterval = interval;
    }

    public static boolean isReportEnabled() {
        return !TextUtils.isEmpty(reportUrl);
    }

    /**
     * The settings a caller hands to CustomStatisticsBuilder.createWithConfigure.
     */
    public static class Options {
        private String reportUrl;
        private long reportInterval;

        public Options(String reportUrl, long reportInterval) {
            this.reportUrl = reportUrl;
            this.reportInterval = reportInterval;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public long getReportInterval() {
            return reportInterval;
        }
    }
}
