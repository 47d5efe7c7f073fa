/*
 * Holds the crash-collection settings in plain fields with defaults, plus two per-log-name tables
 * that are built on first use: extra tag/compare pairs, and bounded operation-log lists. Writers
 * add to these tables by exact log name, while readers look them up by substring and return a
 * stored key that occurs inside the requested name. The start time is taken at construction, and
 * timeSinceStart measures from it.
 */
package com.iflytek.crashcollect.userstrategy;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.crashcollect.util.text.StringUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用户可以在这里设置自定义的策略，如果不需要请不要设置
 */
public class UserStrategyInfo {
	/**
	 * 20 * 1000 = 20000 ms, the delay used until a positive value is set.
	 */
	private final int defaultAppReportDelay = 20 * 1000; // 20s
	/**
	 * The trim in addOpLog fires only when a list already holds more than this, so lists settle at
	 * 101 entries.
	 */
	private final int maxOpLogCount = 100;

	private boolean debugable;
	private boolean enableNativeCrashMonitor = true;
	private boolean enableAnrCrashMonitor = true;
	private boolean enableJavaCrashMonitor = true;
	private boolean uploadOnlyWifi = false;
	private int customLogSize;
	private int appReportDelay = defaultAppReportDelay;
	private long startTimeMs;
	private int maxTimesByWifi = 100;
	private int maxDatasByWifi = 100;
	/**
	 * 100 * 1024 * 1024 = 104857600, against 1024 * 1024 = 1048576 for the mobile limit below,
	 * making the Wi-Fi allowance 100 times larger.
	 */
	private int maxTrafficsByWifi = 100 * 1024 * 1024;
	private int maxTimesByMobile = 100;
	private int maxDatasByMobile = 100;
	private int maxTrafficsByMobile = 1024 * 1024;
	private int uploadTypeByWifi = 1;
	private int uploadTypeByMobile = 0;
	private String workDir;
	private Map<String, String> customParms;
	private String appId;
	private String uid;
	private boolean enableUpload = true;
	private String usedApp;
	private String channelId;
	private String appVersion;
	private String appPackageName;

	/**
	 * Keyed by the exact log name given to addCrashSetup; each inner map goes from tag to compare
	 * string. Null until the first accepted add.
	 */
	private HashMap<String, HashMap<String, String>> crashSetups;
	/**
	 * Operation strings per log name, oldest first; null until the first accepted addOpLog.
	 */
	private HashMap<String, LinkedList<String>> opLogs;

	public UserStrategyInfo() {
		// Taken once here; setStartTimeMs can move it later.
		startTimeMs = nowMillis();
	}

	void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * 添加额外信息，某些log独有，比如sqlite崩溃之类
	 *
	 * @param logName
	 * @param tag
	 * @param compareStr
	 */
	public void addCrashSetup(String logName, String tag, String compareStr) {
		// Checked before the table is created, so rejected calls leave crashSetups null.
		if (logName == null || StringUtils.isEmpty(logName)) {
			return;
		}
		if (tag == null || compareStr == null) {
			return;
		}
		if (crashSetups == null) {
			crashSetups = new HashMap<>();
		}
		// Fetch-or-create, so several tags for one log name share a single inner map.
		HashMap<String, String> setup = crashSetups.get(logName);
		if (setup == null) {
			setup = new HashMap<>();
			crashSetups.put(logName, setup);
		}
		setup.put(tag, compareStr);
	}

	/**
	 * 添加operationLog，是所有类型的log公共的
	 *
	 * @param logName
	 * @param opString
	 */
	public void addOpLog(String logName, String opString) {
		if (opString == null || StringUtils.isEmpty(opString)) {
			return;
		}
		if (logName == null || StringUtils.isEmpty(logName)) {
			return;
		}
		if (opLogs == null) {
			opLogs = new HashMap<>();
		}
		LinkedList<String> list = opLogs.get(logName);
		if (list == null) {
			list = new LinkedList<>();
			opLogs.put(logName, list);
		}
		// Example: with 101 entries, count 101 > 100, so the oldest is removed and the new one
		// appended, keeping 101. With 100 entries nothing is removed and the list grows to 101.
		int count = list.size();
		if (count > maxOpLogCount) {
			list.remove(0);
		}
		list.add(opString);
	}

	void setUid(String uid) {
		this.uid = uid;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public int getAppReportDelay() {
		return appReportDelay;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getChannelId() {
		return channelId;
	}

	/**
	 * 这里是获取预设的指定类型的错误的附加信息
	 *
	 * @param logName
	 * @return
	 */
	public Map<String, String> getCrashSetupByLog(String logName) {
		Map<String, String> set = null;
		// An empty logName leaves set null, so the method returns null.
		if (StringUtils.isEmpty(logName)) {

		} else {
			if (crashSetups != null && !crashSetups.isEmpty()) {
				// HashMap iteration order is unspecified, so when several keys occur in logName
				// the winner is not fixed. With keys "db" and "sqlite", a log named "sqlite_db"
				// may get either.
				for (Map.Entry<String, HashMap<String, String>> en : crashSetups
						.entrySet()) {
					String key = en.getKey();
					// An empty key would be contained in every name, so it is skipped;
					// TextUtils.isEmpty also treats null as empty.
					if (key != null && !TextUtils.isEmpty(key)) {
						if (logName.contains(key)) {
							// This is the stored inner map itself, so a caller's edits change the
							// saved setup.
							set = en.getValue();
							break;
						}
					}
				}
			}
		}
		return set;
	}

	public int getCustomLogSize() {
		return customLogSize;
	}

	public Map<String, String> getCustomParms() {
		return customParms;
	}

	public int getMaxDatasByMobile() {
		return maxDatasByMobile;
	}

	public int getMaxDatasByWifi() {
		return maxDatasByWifi;
	}

	public int getMaxTimesByMobile() {
		return maxTimesByMobile;
	}

	public int getMaxTimesByWifi() {
		return maxTimesByWifi;
	}

	public int getMaxTrafficsByMobile() {
		return maxTrafficsByMobile;
	}

	public int getMaxTrafficsByWifi() {
		return maxTrafficsByWifi;
	}

	/**
	 * 这里是获取指定类型的log对应的operationLog
	 *
	 * @param logName
	 * @return
	 */
	public List<String> getOpLogByLog(String logName) {
		List<String> set = null;
		// Same substring lookup as getCrashSetupByLog. The returned list is the stored LinkedList
		// itself, so later addOpLog calls change it.
		if (StringUtils.isEmpty(logName)) {

		} else {
			if (opLogs != null && !opLogs.isEmpty()) {
				for (Map.Entry<String, LinkedList<String>> en : opLogs.entrySet()) {
					String key = en.getKey();
					if (key != null && !TextUtils.isEmpty(key)) {
						if (logName.contains(key)) {
							set = en.getValue();
							break;
						}
					}
				}
			}
		}
		return set;
	}

	public long getStartTimeMs() {
		return startTimeMs;
	}

	public String getUid() {
		return uid;
	}

	public int getUploadTypeByMobile() {
		return uploadTypeByMobile;
	}

	public int getUploadTypeByWifi() {
		return uploadTypeByWifi;
	}

	public String getUsedApp() {
		return usedApp;
	}

	public String getWorkDir() {
		return workDir;
	}

	public boolean isDebugable() {
		return debugable;
	}

	public boolean isEnableAnrCrashMonitor() {
		return enableAnrCrashMonitor;
	}

	public boolean isEnableJavaCrashMonitor() {
		return enableJavaCrashMonitor;
	}

	public boolean isEnableNativeCrashMonitor() {
		return enableNativeCrashMonitor;
	}

	public boolean isEnableUpload() {
		return enableUpload;
	}

	private long nowMillis() {
		return System.currentTimeMillis();
	}

	public boolean isUploadOnlyWifi() {
		return uploadOnlyWifi;
	}

	/**
	 * 这里添加的用户数据将在出现错误时在生成的txt中显示
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putUserData(Context context, String key, String value) {
		// Created on first use, and also recreated after setCustomParms(null).
		if (customParms == null) {
			customParms = new HashMap<String, String>();
		}
		customParms.put(key, value);
	}

	public void removeUserData(Context context, String key) {
		if (customParms == null) {
			return;
		}
		customParms.remove(key);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	/**
	 * 设置启动应用后延时上报crash数据的毫秒数，默认是20秒
	 *
	 * @param delay
	 */
	public void setAppReportDelay(int delay) {
		// For example, setAppReportDelay(0) leaves 20000 in place.
		if (delay <= 0) {
			return;
		}
		appReportDelay = delay;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * 这里设置的用户数据将在出现错误的生成的txt中显示
	 *
	 * @param customParms
	 */
	public void setCustomParms(Map<String, String> customParms) {
		this.customParms = customParms;
	}

	public void setDebugable(boolean debugable) {
		this.debugable = debugable;
	}

	/**
	 * 启动或关闭ANR崩溃监控，默认启动
	 *
	 * @param enableAnrCrashMonitor
	 */
	public void setEnableAnrCrashMonitor(boolean enableAnrCrashMonitor) {
		this.enableAnrCrashMonitor = enableAnrCrashMonitor;
	}

	/**
	 * 启动或关闭Java崩溃监控，默认启动
	 *
	 * @param enableJavaCrashMonitor
	 */
	public void setEnableJavaCrashMonitor(boolean enableJavaCrashMonitor) {
		this.enableJavaCrashMonitor = enableJavaCrashMonitor;
	}

	/**
	 * 启动或关闭Native崩溃监控，默认启动
	 *
	 * @param enableNativeCrashMonitor
	 */
	public void setEnableNativeCrashMonitor(boolean enableNativeCrashMonitor) {
		this.enableNativeCrashMonitor = enableNativeCrashMonitor;
	}

	/**
	 * 开启或者关闭发送任务，如果设置为false，则日志只在本地生成，而不上传
	 *
	 * @param enableUpload
	 */
	public void setEnableUpload(boolean enableUpload) {
		this.enableUpload = enableUpload;
	}

	public void setMaxDatasByMobile(int maxDatasByMobile) {
		this.maxDatasByMobile = maxDatasByMobile;
	}

	public void setMaxDatasByWifi(int maxDatasByWifi) {
		this.maxDatasByWifi = maxDatasByWifi;
	}

	public void setMaxTimesByMobile(int maxTimesByMobile) {
		this.maxTimesByMobile = maxTimesByMobile;
	}

	public void setMaxTimesByWifi(int maxTimesByWifi) {
		this.maxTimesByWifi = maxTimesByWifi;
	}

	public void setMaxTrafficsByMobile(int maxTrafficsByMobile) {
		this.maxTrafficsByMobile = maxTrafficsByMobile;
	}

	public void setMaxTrafficsByWifi(int maxTrafficsByWifi) {
		this.maxTrafficsByWifi = maxTrafficsByWifi;
	}

	public void setStartTimeMs(long startTimeMs) {
		this.startTimeMs = startTimeMs;
	}

	/**
	 * 设置是否只有在wifi状态下来上传，默认是false，wifi和3G环境下都可以上传
	 *
	 * @param uploadOnlyWifi
	 */
	public void setUploadOnlyWifi(boolean uploadOnlyWifi) {
		this.uploadOnlyWifi = uploadOnlyWifi;
	}

	public void setUploadTypeByMobile(int uploadTypeByMobile) {
		this.uploadTypeByMobile = uploadTypeByMobile;
	}

	public void setUploadTypeByWifi(int uploadTypeByWifi) {
		this.uploadTypeByWifi = uploadTypeByWifi;
	}

	/**
	 * 设置用户正在使用的app
	 *
	 * @param usedApp
	 */
	public void setUsedApp(String usedApp) {
		this.usedApp = usedApp;
	}

	public void setWorkDir(String workDir) {
		this.workDir = workDir;
	}

	public long timeSinceStart() {
		// A start time of 0, reachable only through setStartTimeMs(0), reports 0 elapsed instead
		// of the whole epoch time.
		if (startTimeMs == 0) {
			return 0;
		}
		// Wall-clock difference: a start of 2000 and a current time of 9000 gives 7000 ms. A clock
		// change between the two readings shifts the result.
		return nowMillis() - startTimeMs;
	}

	void setCustomLogSize(int customLogSize) {
		this.customLogSize = customLogSize;
	}

}
