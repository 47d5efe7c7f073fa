/*
 * Exposes a static facade over one shared UserStrategyInfo, so any code can set or read
 * crash-collection settings without holding an instance. Most methods forward straight to that
 * object, so its defaults and its checks, such as ignoring a non-positive report delay, apply here
 * too. getCacheUid reads from LocalCache instead, and setDebugable also switches CrashLog output.
 * getUserStrategyInfo returns the same object, so changes made through either path are seen by
 * both.
 */
package com.iflytek.crashcollect.userstrategy;

import android.content.Context;

import com.iflytek.crashcollect.storage.LocalCache;
import com.iflytek.crashcollect.util.CrashLog;

import java.util.List;
import java.util.Map;

/**
 * 用户可以在这里设置自定义的策略，如果不需要请不要设置
 */
public class UserStrategy {
	/**
	 * Built when UserStrategy is first initialised, so the start time that timeSinceStart measures
	 * from is the class's first use, not an explicit start call.
	 */
	private static UserStrategyInfo info = new UserStrategyInfo();

	/**
	 * 添加额外信息，某些log独有，比如sqlite崩溃之类
	 *
	 * @param logName
	 * @param tag
	 * @param compareStr
	 */
	public static void addCrashSetup(String logName, String tag, String compareStr) {
		// The store drops calls with a null or empty log name or a null tag or compare string. A
		// repeated tag for the same log name overwrites the previous compare string.
		info.addCrashSetup(logName, tag, compareStr);
	}

	/**
	 * 添加operationLog，是所有类型的log公共的
	 *
	 * @param logName
	 * @param opString
	 */
	public static void addOpLog(String logName, String opString) {
		// Entries are kept per log name in insertion order and trimmed from the oldest end, so
		// each name settles at 101 entries.
		info.addOpLog(logName, opString);
	}

	/**
	 * 获取启动应用后延时上报crash数据的毫秒数
	 *
	 * @return
	 */
	public static int getAppReportDelay() {
		// Defaults to 20000 ms until setAppReportDelay stores a positive value.
		return info.getAppReportDelay();
	}

	/**
	 * 尝试从本地缓存获取用户id
	 *
	 * @return 本地缓存的用户id，如果不存在返回空字符串
	 */
	public static String getCacheUid() {
		// When no LocalCache instance exists, this returns an empty string instead of
		// dereferencing null.
		LocalCache cache = LocalCache.getInstance();
		if (cache != null) {
			return cache.getString("uid");
		} else {
			return "";
		}
	}

	/**
	 * 这里是获取预设的指定类型的错误的附加信息
	 *
	 * @param logName
	 * @return
	 */
	public static Map<String, String> getCrashSetupByLog(String logName) {
		// Matching is by substring: a stored key found inside logName is returned, so a key
		// "sqlite" also serves "sqlite_io". Returns null when nothing matches.
		return info.getCrashSetupByLog(logName);
	}

	public static int getMaxDatasByMobile() {
		return info.getMaxDatasByMobile();
	}

	public static int getMaxDatasByWifi() {
		return info.getMaxDatasByWifi();
	}

	public static int getMaxTimesByMobile() {
		return info.getMaxTimesByMobile();
	}

	public static int getMaxTimesByWifi() {
		return info.getMaxTimesByWifi();
	}

	public static int getMaxTrafficsByMobile() {
		return info.getMaxTrafficsByMobile();
	}

	public static int getMaxTrafficsByWifi() {
		return info.getMaxTrafficsByWifi();
	}

	/**
	 * 这里是获取指定类型的log对应的operationLog
	 *
	 * @param logName
	 * @return
	 */
	public static List<String> getOpLogByLog(String logName) {
		return info.getOpLogByLog(logName);
	}

	/**
	 * Returns only what setUid stored; it does not fall back to getCacheUid.
	 */
	public static String getUid() {
		return info.getUid();
	}

	public static int getUploadTypeByMobile() {
		return info.getUploadTypeByMobile();
	}

	public static int getUploadTypeByWifi() {
		return info.getUploadTypeByWifi();
	}

	/**
	 * Hands out the live shared object, so edits made through it change what every static getter
	 * here returns.
	 */
	public static UserStrategyInfo getUserStrategyInfo() {
		return info;
	}

	public static String getWorkDir() {
		return info.getWorkDir();
	}

	public static boolean isEnableAnrCrashMonitor() {
		return info.isEnableAnrCrashMonitor();
	}

	public static boolean isEnableJavaCrashMonitor() {
		return info.isEnableJavaCrashMonitor();
	}

	public static boolean isEnableNativeCrashMonitor() {
		return info.isEnableNativeCrashMonitor();
	}

	public static boolean isEnableUpload() {
		return info.isEnableUpload();
	}

	public static boolean isUploadOnlyWifi() {
		return info.isUploadOnlyWifi();
	}

	/**
	 * 这里添加的用户数据将在出现错误时在生成的txt中显示
	 *
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putUserData(Context context, String key, String value) {
		info.putUserData(context, key, value);
	}

	public static void setAppId(String appId) {
		info.setAppId(appId);
	}

	public static void setAppPackageName(String appPackageName) {
		info.setAppPackageName(appPackageName);
	}

	/**
	 * 设置启动应用后延时上报crash数据的毫秒数，默认是20秒
	 *
	 * @param delay
	 */
	public static void setAppReportDelay(int delay) {
		// Zero or negative delays are ignored, leaving the previous value in place.
		info.setAppReportDelay(delay);
	}

	public static void setAppVersion(String appVersion) {
		info.setAppVersion(appVersion);
	}

	public static void setChannelId(String channelId) {
		info.setChannelId(channelId);
	}

	public static void setCustomLogSize(int customLogSize) {
		info.setCustomLogSize(customLogSize);
	}

	/**
	 * 这里设置的用户数据将在出现错误的生成的txt中显示
	 *
	 * @param customParms
	 */
	public static void setCustomParms(Map<String, String> customParms) {
		// Stores the caller's map itself, so later putUserData calls write into that same map.
		// Passing null clears it until putUserData creates a new one.
		info.setCustomParms(customParms);
	}

	/**
	 * 将debug设置为true，将会开启log
	 *
	 * @param debugable
	 */
	public static void setDebugable(boolean debugable) {
		info.setDebugable(debugable);
		// Sets both the stored flag and CrashLog's own switch, so logging follows the flag at
		// once.
		CrashLog.setDebugable(debugable);
	}

	/**
	 * 启动或关闭ANR崩溃监控，默认启动
	 *
	 * @param enableAnrCrashMonitor
	 */
	public static void setEnableAnrCrashMonitor(boolean enableAnrCrashMonitor) {
		info.setEnableAnrCrashMonitor(enableAnrCrashMonitor);
	}

	/**
	 * 启动或关闭Java崩溃监控，默认启动
	 *
	 * @param enableJavaCrashMonitor
	 */
	public static void setEnableJavaCrashMonitor(boolean enableJavaCrashMonitor) {
		info.setEnableJavaCrashMonitor(enableJavaCrashMonitor);
	}

	/**
	 * 启动或关闭Native崩溃监控，默认启动
	 *
	 * @param enableNativeCrashMonitor
	 */
	public static void setEnableNativeCrashMonitor(boolean enableNativeCrashMonitor) {
		info.setEnableNativeCrashMonitor(enableNativeCrashMonitor);
	}

	/**
	 * 开启或者关闭发送任务，如果设置为false，则日志只在本地生成，而不上传
	 *
	 * @param enableUpload
	 */
	public static void setEnableUpload(boolean enableUpload) {
		info.setEnableUpload(enableUpload);
	}

	public static void setMaxDatasByMobile(int maxDatasByMobile) {
		info.setMaxDatasByMobile(maxDatasByMobile);
	}

	public static void setMaxDatasByWifi(int maxDatasByWifi) {
		info.setMaxDatasByWifi(maxDatasByWifi);
	}

	public static void setMaxTimesByMobile(int maxTimesByMobile) {
		info.setMaxTimesByMobile(maxTimesByMobile);
	}

	public static void setMaxTimesByWifi(int maxTimesByWifi) {
		info.setMaxTimesByWifi(maxTimesByWifi);
	}

	public static void setMaxTrafficsByMobile(int maxTrafficsByMobile) {
		info.setMaxTrafficsByMobile(maxTrafficsByMobile);
	}

	public static void setMaxTrafficsByWifi(int maxTrafficsByWifi) {
		info.setMaxTrafficsByWifi(maxTrafficsByWifi);
	}

	public static void setUid(String uid) {
		info.setUid(uid);
	}

	/**
	 * 设置是否只有在wifi状态下来上传，默认是false，wifi和3G环境下都可以上传
	 *
	 * @param uploadOnlyWifi
	 */
	public static void setUploadOnlyWifi(boolean uploadOnlyWifi) {
		info.setUploadOnlyWifi(uploadOnlyWifi);
	}

	public static void setUploadTypeByMobile(int uploadTypeByMobile) {
		info.setUploadTypeByMobile(uploadTypeByMobile);
	}

	public static void setUploadTypeByWifi(int uploadTypeByWifi) {
		info.setUploadTypeByWifi(uploadTypeByWifi);
	}

	/**
	 * 设置用户正在使用的app
	 *
	 * @param usedApp
	 */
	public static void setUsedApp(String usedApp) {
		info.setUsedApp(usedApp);
	}

	public static void setWorkDir(String workDir) {
		info.setWorkDir(workDir);
	}

	public static long timeSinceStart() {
		// Milliseconds elapsed since the shared info object was constructed. For example, a start
		// of 1000 and a current time of 4500 gives 3500.
		return info.timeSinceStart();
	}

}
