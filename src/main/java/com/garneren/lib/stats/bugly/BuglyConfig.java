/*
 * A mutable holder that BuglyManager.init reads; each getter returns the last value set.
 */
package com.garneren.lib.stats.bugly;

/**
 * What BuglyManager.init hands to Bugly: the app id, version, channel and the debug switch.
 */
public class BuglyConfig {

  /**
   * No field has a default beyond Java's, so a config passed on without setAppID carries a null
   * app id and debug stays false.
   */
  private String appID;
  private String appVersion;
  private String channel;
  private boolean debug;

  public String getAppID() {
    return appID;
  }

  public void setAppID(String appID) {
    this.appID = appID;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public String getChannel() {
    return channel;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public boolean isDebug() {
    return debug;
  }

  public void setDebug(boolean debug) {
    this.debug = debug;
  }
}
