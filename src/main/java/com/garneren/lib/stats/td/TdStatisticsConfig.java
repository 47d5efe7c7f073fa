/*
 * Collects TCAgent settings and builds a TdStatistics from them. create calls init at once with
 * the current fields, so the setters must run before create. A null context returns null and skips
 * init.
 */
package com.garneren.lib.stats.td;

import android.content.Context;

import com.garneren.lib.statistics.IPascStatistics;

public class TdStatisticsConfig {

  private String appID;
  private String channel;

  /**
   * Passed to init as offlineRecord, which sets TCAgent.TEST_ON.
   */
  private boolean testMode; //测试模式
  /**
   * Passed to init as crashCapture, which sets TCAgent.LOG_ON.
   */
  private boolean logEnabled; //运行日志开关

  public IPascStatistics create(Context context) {
    if (context != null) {
      TdStatistics statistics = new TdStatistics(context);
      statistics.init(appID, channel, testMode, logEnabled);
      return statistics;
    }
    return null;
  }

  public void setTestMode(boolean testMode) {
    this.testMode = testMode;
  }

  public void setLogEnabled(boolean logEnabled) {
    this.logEnabled = logEnabled;
  }

  public void setAppID(String appID) {
    this.appID = appID;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }
}
