/*
 * Forwards activity resume and pause and custom events to the TCAgent SDK, using the context given
 * to the constructor. init sets TCAgent's static flags before calling TCAgent.init, and
 * TdStatisticsConfig.create calls it right after construction. The overloads that take a page type
 * or trace id defer to the IPascStatistics default methods rather than to TCAgent.
 */
package com.garneren.lib.stats.td;

import android.app.Activity;
import android.content.Context;

import com.garneren.lib.statistics.IPascStatistics;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class TdStatistics implements IPascStatistics {

  private Context appContext;

  public TdStatistics(Context context) {
    this.appContext = context;
  }

  @Override
  public void initialize(Context context, String appKey) {
    IPascStatistics.super.initialize(context, appKey);
  }

  public void init(String appKey, String channel, boolean offlineRecord, boolean crashCapture) {
    // offlineRecord sets TEST_ON and crashCapture sets LOG_ON, before init runs.
    // TdStatisticsConfig passes its testMode and logEnabled into them.
    TCAgent.TEST_ON = offlineRecord;
    TCAgent.LOG_ON = crashCapture;
    // An exception thrown by TCAgent.init is printed and swallowed, so init returns normally
    // either way.
    try {
      TCAgent.init(appContext, appKey, channel);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onEvent(String eventId) {
    TCAgent.onEvent(appContext, eventId);
  }

  @Override
  public void onEvent(String eventId, String custom) {
    TCAgent.onEvent(appContext, eventId, custom);
  }

  @Override
  public void onEvent(String eventId, String custom, String pageType, String traceId, Map map) {
    IPascStatistics.super.onEvent(eventId, custom, pageType, traceId, map);
  }

  @Override
  public void onEvent(String eventId, String custom, String pageType, Map map) {
    IPascStatistics.super.onEvent(eventId, custom, pageType, map);
  }

  @Override
  public void onEvent(String eventId, String attrKey, Map<String, String> map) {
    // This copies the String map into an untyped HashMap for TCAgent. A null map throws
    // NullPointerException at keySet.
    Map data = new HashMap<>();
    for (String aKey : map.keySet()) {
      data.put(aKey, map.get(aKey));
    }
    TCAgent.onEvent(appContext, eventId, attrKey, data);
  }

  @Override
  public void onEvent(String eventId, Map<String, String> map) {
    Map data = new HashMap<>();
    for (String aKey : map.keySet()) {
      data.put(aKey, map.get(aKey));
    }
    // The label argument is "", so unlabeled map events still go through the four-argument
    // TCAgent.onEvent.
    TCAgent.onEvent(appContext, eventId, "", data);
  }

  @Override
  public void onResume(Context context) {
    // Contexts that are not an Activity, including null, are ignored by both onResume and onPause.
    if (context instanceof Activity) {
      TCAgent.onResume((Activity) context);
    }
  }

  @Override
  public void onPause(Context context) {
    if (context instanceof Activity) {
      TCAgent.onPause((Activity) context);
    }
  }
}
