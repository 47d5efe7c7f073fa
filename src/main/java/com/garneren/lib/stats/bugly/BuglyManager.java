/*
 * Starts crash reporting through the Bugly CrashReport SDK, behind a lazily created singleton.
 * init builds a user strategy from the context's package name and the BuglyConfig's version and
 * channel, starts reporting, and then sets the initialized flag so that later calls return early.
 */
package com.garneren.lib.stats.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyManager {

  private static BuglyManager sInstance;
  private boolean initialized = false;

  private BuglyManager() {

  }

  public static BuglyManager getInstance() {
    if (sInstance == null) {
      synchronized (BuglyManager.class) {
        if (sInstance == null) {
          sInstance = new BuglyManager();
        }
      }
    }
    return sInstance;
  }

  public void init(Context context, BuglyConfig config) {
    // A null config or an empty app ID returns without setting initialized, so a later call with a
    // valid config can still start reporting.
    if (initialized || config == null) return;
    if (TextUtils.isEmpty(config.getAppID())) return;

    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
    // 设置包名
    strategy.setAppPackageName(context.getPackageName());
    strategy.setAppVersion(config.getAppVersion());
    strategy.setAppChannel(config.getChannel());
    CrashReport.initCrashReport(context, config.getAppID(), config.isDebug(), strategy);

    initialized = true;
  }
}
