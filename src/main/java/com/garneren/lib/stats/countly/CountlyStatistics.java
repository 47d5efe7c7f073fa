/*
 * Sends analytics events, session start and stop, and user profile data to the Countly SDK, behind
 * a lazily created singleton that keeps a context. configure must run first: it builds a
 * CountlyConfig from CountlyStatisticsConfig and initializes the shared Countly instance. Until
 * that happens, each recording method logs an error and returns instead of recording. The onEvent
 * overloads put fixed segment keys such as the label, page type and trace id into the caller's map
 * before recording. initialize, onResume and onPause do nothing here.
 */
package com.garneren.lib.stats.countly;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garneren.lib.statistics.IActivityStatistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;
import ly.count.android.sdk.CrashFilterCallback;
import ly.count.android.sdk.DeviceId;
import ly.count.android.sdk.RemoteConfig;

/**
 * 代码功能说明: Countly统计分析，包括应用数据统计，上报，Session以及Crash上报等功能
 */
public class CountlyStatistics implements IActivityStatistics {

  /**
   * The field is volatile so that the double-checked locking in getInstance hands other threads a
   * fully constructed instance.
   */
  private volatile static CountlyStatistics sInstance;
  private Context mContext;

  /**
   * 单例模式
   */
  public static CountlyStatistics getInstance(Context context) {
    // Only the context from the first call is kept; later calls return the existing instance and
    // ignore their argument.
    if (sInstance == null) {
      synchronized (CountlyStatistics.class) {
        if (sInstance == null) {
          sInstance = new CountlyStatistics(context);
        }
      }
    }
    return sInstance;
  }

  private CountlyStatistics(Context context) {
    mContext = context;
  }

  /**
   * countly Sdk init
   */
  public void configure(CountlyStatisticsConfig config) {

    // A null config logs and returns without initializing Countly, so every later reporting call
    // keeps logging the uninitialized error.
    if (config == null) {
      Log.e("CountlyStatistics", "CountlyStatisticsConfig should not be null");
      return;
    }

    // Both the server URL and the app key must be non-empty, or nothing is initialized.
    if (TextUtils.isEmpty(config.getServerUrl()) || TextUtils.isEmpty(config.getAppKey())) {
      Log.e("CountlyStatistics",
          "CountlyStatisticsConfig's countlyAppKey and countlyServerURL should not be null");
      return;
    }

    // The callback only logs the outcome of a remote config download. The builder chain passes it
    // with automatic download off, and it is passed again below if the config turns download on.
    final RemoteConfig.RemoteConfigCallback remoteConfigCallback = new RemoteConfig.RemoteConfigCallback() {
      @Override
      public void callback(String error) {
        if (error == null) {
          Log.d("Countly", "Automatic remote config download has completed");
        } else {
          Log.d("Countly",
              "Automatic remote config download encountered a problem, " + error);
        }
      }
    };

    // CountlyConfig takes the app key before the server URL (the legacy Countly.init had the URL first)
    CountlyConfig builder = new CountlyConfig(mContext, config.getAppKey(), config.getServerUrl())
        .setIdMode(DeviceId.Type.OPEN_UDID)
        .setLoggingEnabled(true)
        .setViewTracking(false)
        .setMetricOverride(Collections.singletonMap("_store", config.getChannel()))
        .setConsentEnabled(new String[]{"push"
            , "sessions"
            , "location"
            , "attribution"
            , "crashes"
            , "events"
            , "star-rating"
            , "users"
            , "views",})
        .setRequiresConsent(true)
        .setRemoteConfigAutomaticDownload(false, remoteConfigCallback)
        .setParameterTamperingProtectionSalt("SampleSalt")
        .setTrackOrientationChanges(true)
        .setRecordAllThreadsWithCrash()
        .setCrashFilterCallback(new CrashFilterCallback() {
          // Returning false from filterCrash means no crash is dropped by this filter.
          @Override
          public boolean filterCrash(String id) {
            return false;
          }
        });
    // Crash reporting stays off unless the config enables it, and the config's default is false.
    if (config.isCrashReportingEnabled()) {
      builder.enableCrashReporting();
    }

    // The chain above disables automatic download. This turns it back on when the config asks,
    // which is the config's default.
    if (config.isRemoteConfigAutoDownload()) {
      builder.setRemoteConfigAutomaticDownload(true, remoteConfigCallback);
    }

    Countly.sharedInstance().init(builder);
    // The flag is inverted here: sessionUpdateEnabled true, the default, leaves session update
    // requests enabled.
    Countly.sharedInstance().setDisableUpdateSessionRequests(!config.isSessionUpdateEnabled());
  }

  /**
   * 用户属性
   */
  public void updateUserProfile(String name, boolean gender, String birthYear) {

    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }

    HashMap<String, String> userData = new HashMap<>();
    if (!TextUtils.isEmpty(name)) {
      userData.put("name", name);
    }
    // gender is always written, "M" for true and "F" for false. Name and birth year are only added
    // when non-empty.
    if (gender) {
      userData.put("gender", "M");
    } else {
      userData.put("gender", "F");
    }
    if (!TextUtils.isEmpty(birthYear)) {
      userData.put("byear", birthYear);
    }
    // No custom user fields are passed. save commits the collected values to Countly.
    Countly.userData.setUserData(userData, null);
    Countly.userData.save();
  }

  /**
   * 进入界面
   */
  @Override
  public void onStart(Context context) {
    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }
    // Only an Activity is handed to Countly; null or any other context is ignored.
    if (context == null || !(context instanceof Activity)) {
      return;
    }

    Activity ctx = (Activity) context;
    Countly.sharedInstance().onStart(ctx);
  }

  @Override
  public void initialize(Context context, String appKey) {
    // do nothing

  }

  @Override
  public void onResume(Context context) {
    // do nothing

  }

  @Override
  public void onPause(Context context) {
    // do nothing

  }

  /**
   * 离开界面
   */
  @Override
  public void onStop(Context context) {
    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }
    // This applies the same Activity check as onStart, so a context that onStart ignores is also
    // ignored here.
    if (context == null || !(context instanceof Activity)) {
      return;
    }

    Activity ctx = (Activity) context;
    Countly.sharedInstance().onStop();
  }

  /**
   * 没有标签打点
   */
  @Override
  public void onEvent(String key) {
    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }
    // A null or empty key drops the event without logging.
    if (!TextUtils.isEmpty(key)) {
      Countly.sharedInstance().events().recordEvent(key);
    }
  }

  /**
   * label为[CLY]_label的value
   */
  @Override
  public void onEvent(String key, String label) {
    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }
    if (!TextUtils.isEmpty(key)) {
      // An empty label falls back to the plain event. Otherwise the label goes in the
      // "[CLY]_label" segment, so onEvent("share", "home") records share with {"[CLY]_label":
      // "home"}.
      if (TextUtils.isEmpty(label)) {
        onEvent(key);
      } else {
        HashMap<String, Object> segments = new HashMap<String, Object>();
        segments.put("[CLY]_label", label);
        Countly.sharedInstance().events().recordEvent(key, segments);
      }
    }
  }

  /**
   * map 里可以添加自定义字段，不带label标签
   */
  @Override
  public void onEvent(String key, Map map) {
    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }
    if (!TextUtils.isEmpty(key)) {
      // A null map falls back to the single-argument onEvent, which re-checks initialization.
      if (map == null) {
        onEvent(key);
      } else {
        Countly.sharedInstance().events().recordEvent(key, map);
      }
    }

  }

  /**
   * 自定义字段和标签一起上报
   */
  @Override
  public void onEvent(String key, String label, Map map) {
    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }
    // Only a null key returns early here; an empty key is passed on to recordEvent.
    if (key == null) {
      return;
    }

    // The caller's map is changed in place: "[CLY]_label" overwrites any existing entry, and a
    // null or empty label is stored as "".
    if (map == null) {
      map = new HashMap<>();
    }
    map.put("[CLY]_label", TextUtils.isEmpty(label) ? "" : label);
    Countly.sharedInstance().events().recordEvent(key, map);

  }

  /**
   * 自定义字段和标签和页面类型一起上报
   */
  @Override
  public void onEvent(String key, String label, String pageType, Map map) {
    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }
    if (TextUtils.isEmpty(key)) {
      return;
    }

    // The caller's map is changed in place and the trace id is fixed. For example, onEvent("pay",
    // null, "detail", null) records {"[CLY]_traceid": "service_click", "[CLY]_label": "",
    // "pageType": "detail"}.
    if (map == null) {
      map = new HashMap<>();
    }
    map.put("[CLY]_traceid", "service_click");
    map.put("[CLY]_label", TextUtils.isEmpty(label) ? "" : label);
    map.put("pageType", TextUtils.isEmpty(pageType) ? "" : pageType);

    Countly.sharedInstance().events().recordEvent(key, map);
  }

  /**
   * 自定义字段和标签和页面类型和唯一标识traceID一起上报
   */
  @Override
  public void onEvent(String key, String traceId, String label, String pageType, Map map) {
    if (!Countly.sharedInstance().isInitialized()) {
      Log.e("CountlyStatistics", "CountlyStatistics unInit, please init first");
      return;
    }
    if (TextUtils.isEmpty(key)) {
      return;
    }

    if (map == null) {
      map = new HashMap<>();
    }
    // Here the trace id comes from the caller, stored as "" when null or empty, and it overwrites
    // any entry already in the map.
    map.put("[CLY]_traceid", TextUtils.isEmpty(traceId) ? "" : traceId);
    map.put("[CLY]_label", TextUtils.isEmpty(label) ? "" : label);
    map.put("pageType", TextUtils.isEmpty(pageType) ? "" : pageType);
    Countly.sharedInstance().events().recordEvent(key, map);
  }
}
