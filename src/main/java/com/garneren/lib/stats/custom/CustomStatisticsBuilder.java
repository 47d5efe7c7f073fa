/*
 * Creates a PAStatistics bound to this builder. It can push a report URL and interval from an
 * options object into the static PAConfigure settings, and it starts ReportService when
 * PAConfigure reports that reporting is enabled.
 */
package com.garneren.lib.stats.custom;

import android.content.Context;
import android.content.Intent;

import com.garneren.lib.reportdata.ReportData;
import com.garneren.lib.statistics.IPascStatistics;
import com.garneren.lib.statistics.custom.PAConfigure;
import com.garneren.lib.statistics.custom.ReportService;

public class CustomStatisticsBuilder {

  private boolean enabled;
  private ReportData reportData;
  private long reportIntervalMillis = 30 * 1000; //默认30s

  public boolean isEnabled() {
    return enabled;
  }

  public void setReportData(ReportData reportData) {
    this.reportData = reportData;
  }

  public ReportData getReportData() {
    return reportData;
  }

  public IPascStatistics create(Context context) {
    return createWithConfigure(context, null);
  }

  public IPascStatistics createWithConfigure(Context context, PAConfigure.Options config) {
    // A null context returns null without touching PAConfigure or starting the service.
    if (context != null) {
      PAStatistics statistics = new PAStatistics(context);
      statistics.setBuilder(this);
      // The options are written into static PAConfigure state, so they also apply to every later
      // creation. A null options object leaves earlier values in place.
      if (config != null) {
        PAConfigure.setReportUrl(config.getReportUrl());
        PAConfigure.setReportInterval(config.getReportInterval());
      }

      if (PAConfigure.isReportEnabled()) {
        context.startService(new Intent(context, ReportService.class));
      }

      return statistics;
    }
    return null;
  }
}
