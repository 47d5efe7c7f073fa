/*
 * Holds the settings that CountlyStatistics.configure reads: an app key and server URL, both of
 * which must be non-empty there, a channel, and switches for session updates, crash reporting and
 * automatic remote config download.
 */
package com.garneren.lib.stats.countly;

public class CountlyStatisticsConfig {

  private String appKey = null;//app key配置

  private String serverUrl = null;//服务器url配置

  /**
   * configure passes the negation of this to setDisableUpdateSessionRequests, so true keeps update
   * requests on.
   */
  private boolean sessionUpdateEnabled = true;//session开关是否打开,默认是true打开

  private boolean crashReportingEnabled = false;//crash开关是否打开

  /**
   * Defaults to true, so configure enables automatic remote config download unless this is set to
   * false.
   */
  private boolean remoteConfigAutoDownload = true;

    /**
     * Sent as the "_store" metric override in configure, null if never set.
     */
    private String channel;

  public String getAppKey() {
    return appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getServerUrl() {
    return serverUrl;
  }

  public void setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
  }

  public boolean isSessionUpdateEnabled() {
    return sessionUpdateEnabled;
  }

  public void setSessionUpdateEnabled(boolean sessionUpdateEnabled) {
    this.sessionUpdateEnabled = sessionUpdateEnabled;
  }

  public boolean isCrashReportingEnabled() {
    return crashReportingEnabled;
  }

  public void setCrashReportingEnabled(boolean crashReportingEnabled) {
    this.crashReportingEnabled = crashReportingEnabled;
  }

  public boolean isRemoteConfigAutoDownload() {
    return remoteConfigAutoDownload;
  }

  public void setRemoteConfigAutoDownload(boolean remoteConfigAutoDownload) {
    this.remoteConfigAutoDownload = remoteConfigAutoDownload;
  }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
