/*
 * Static entry point to the crash collector. It holds a single CrashHandler, created by init and
 * cleared by stop, and passes settings on to UserStrategy, ServerUrlConfig and ChannelConfig. The
 * monitor switches only take effect before init, and setUid goes to the handler once one exists.
 * Caught exceptions and upload triggers are dropped while no handler exists. The app id and server
 * URL are also written to CacheStore through saveSetting.
 */
package com.iflytek.crashcollect;

import android.content.Context;

import com.iflytek.crashcollect.cache.CacheStore;
import com.iflytek.crashcollect.channel.ChannelConfig;
import com.iflytek.crashcollect.collectcontrol.CrashHandler;
import com.iflytek.crashcollect.crashupload.CrashUpLoadRequest;
import com.iflytek.crashcollect.crashupload.config.ServerUrlConfig;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.text.StringUtils;

public class CrashCollector {

	/**
	 * Null means the collector is not started; init, stop and the guards in several setters all
	 * check it.
	 */
	private static CrashHandler crashHandler = null;

	public static synchronized void init(Context context, String appId){

		init(context, appId, null);
	}
	/**
	 * Needs a non-null context and a non-empty appId; a second call is ignored until stop clears
	 * the handler, so the first upload request stays in place.
	 */
	public static synchronized void init(Context context, String appId, CrashUpLoadRequest uploadRequest){

		if(context==null || StringUtils.isEmpty(appId)){
			DebugLog.info("CrashCollector", "init | context or appid is null");
			return;
		}


		if(crashHandler!=null){
			DebugLog.info("CrashCollector", "init | crashHandler has created!");
			return;
		}
		// The app id is stored in UserStrategy and in the cache before the handler is built.
		UserStrategy.setAppId(appId);
		saveSetting(context, "app_id", appId);

		crashHandler = new CrashHandler(context);
		crashHandler.setUploadRequest(uploadRequest);
	}

	/**
	 * An empty URL is ignored; any other URL goes to ServerUrlConfig and is cached, whether or not
	 * init has run.
	 */
	public static synchronized void setServerUrl(Context context, String serverUrl){

		if(StringUtils.isEmpty(serverUrl)){
			DebugLog.info("CrashCollector", "setServerUrl | serverUrl is null");
			return;
		}

		ServerUrlConfig.setServerUrl(serverUrl);
		saveSetting(context, "server_url", serverUrl);
	}

	/**
	 * 崩溃字段添加
	 * Crash setup for user
	 * @param key
	 * @param value
	 * @param desc  key description
	 */
	public static void addCrashSetup(String key, String value, String desc){

		UserStrategy.addCrashSetup(key, value, desc);
	}

	/**
	 * 添加用户操作log
	 * Add user operations to debug
	 *
	 * @param control 控件ID
	 * @param action
	 */
	public static void addCallStack(String control, String action){

		UserStrategy.addOpLog(control, action);
	}

	public static void setAppVersion(String version){

		UserStrategy.setAppVersion(version);
	}

	public static void setAppReportDelay(int delay){

		UserStrategy.setAppReportDelay(delay);
	}


	/**
	 * Before init the uid is kept in UserStrategy; after init the handler receives it.
	 */
	public static void setUid(String uid){
		if(StringUtils.isEmpty(uid)){
			DebugLog.info("CrashCollector", "setUid | uid is null");
			return;
		}
		if(crashHandler==null){
			UserStrategy.setUid(uid);
		}else{
			crashHandler.setUid(uid);
		}
	}

	public static void putUserData(Context context, String key, String value)
	{
		UserStrategy.putUserData(context, key, value);
	}

	public static void setChannelId(String channelId){

		UserStrategy.setChannelId(channelId);
		ChannelConfig.setChannelId(channelId);
	}

	public static void setWorkDir(String dirPath){

		UserStrategy.setWorkDir(dirPath);
	}

	/**
	 * Each of the three monitor switches is refused with a warning once a handler exists, so all
	 * of them must be set before init.
	 */
	public static void setEnableJavaCrashMonitor(boolean enable){
		if(crashHandler!=null){
			DebugLog.warn("CrashCollector", "setEnableNativeCrashMonitor | crash handler had inited! Please set before init!!");
			return ;
		}
		UserStrategy.setEnableJavaCrashMonitor(enable);
	}
	public static void setEnableNativeCrashMonitor(boolean enable){
		if(crashHandler!=null){
			DebugLog.warn("CrashCollector", "setEnableNativeCrashMonitor | crash handler had inited! Please set before init!!");
			return ;
		}
		UserStrategy.setEnableNativeCrashMonitor(enable);
	}
	public static void setEnableAnrCrashMonitor(boolean enbale){
		if(crashHandler!=null){
			DebugLog.warn("CrashCollector", "setEnableAnrCrashMonitor | crash handler had inited!Please set before init!!");
			return ;
		}
		UserStrategy.setEnableAnrCrashMonitor(enbale);
	}

	public static void setEnableUpload(boolean enable){
		UserStrategy.setEnableUpload(enable);
	}

	public static void setUploadTypeByWifi(int newType){

		UserStrategy.setUploadTypeByWifi(newType);
	}

	public static void setUploadTypeByMobile(int newType){

		UserStrategy.setUploadTypeByMobile(newType);
	}

	public static void setMaxDatasByWifi(int maxCount){

		UserStrategy.setMaxDatasByWifi(maxCount);
	}

	public static void setMaxDatasByMobile(int maxCount){

		UserStrategy.setMaxDatasByMobile(maxCount);
	}

	public static void setMaxTimesByWifi(int maxCount){

		UserStrategy.setMaxTimesByWifi(maxCount);
	}

	public static void setMaxTimesByMobile(int maxCount){

		UserStrategy.setMaxTimesByMobile(maxCount);
	}

	public static void setMaxTrafficsByWifi(int maxCount){

		UserStrategy.setMaxTrafficsByWifi(maxCount);
	}

	public static void setMaxTrafficsByMobile(int maxCount){

		UserStrategy.setMaxTrafficsByMobile(maxCount);
	}

	public static void setUploadOnlyWifi(boolean isUploadOnlyWifi){

		UserStrategy.setUploadOnlyWifi(isUploadOnlyWifi);
	}

	public static void setUsedApp(String usedApp){

		UserStrategy.setUsedApp(usedApp);
	}

	public static void setAppPackageName(String appPackage){

		UserStrategy.setAppPackageName(appPackage);
	}

	/**
	 * 设置debug模式，将会打印日志
	 * @param enable
	 */
	public static void setDebugable(boolean enable){

		// The flag goes both to UserStrategy and to DebugLog, which decides whether XLog also
		// writes to logcat.
		UserStrategy.setDebugable(enable);
		DebugLog.setDebug(enable);
	}

	/**
	 * Before init, or after stop, the throwable is dropped without any log.
	 */
	public static void postCatchedException(Throwable e) {

		if (crashHandler != null) {

			crashHandler.catchException(e);
		}
	}

	/**
	 * Stops the handler and sets it to null, which lets init run again.
	 */
	public synchronized static void stop(){
		if(crashHandler==null){
			DebugLog.info("CrashCollector", "stop | crashHandler is null, return;");
			return ;
		}
		crashHandler.stop();
		crashHandler = null;
	}

    /**
     * With no handler, this only logs a warning and returns.
     */
    public static void triggerUpload() {

        if(crashHandler==null){
            DebugLog.warn("CrashCollector", "setEnableNativeCrashMonitor | crash handler had inited! Please set before init!!");
            return ;
        }

        crashHandler.triggerUpload();
    }

	/**
	 * Creates the CacheStore on first use, then writes only when the stored value is empty or
	 * different, so repeating a call with the same value leaves the cache as it is.
	 */
	private static void saveSetting(Context context, String key, String value){
		if(context == null || StringUtils.isEmpty(key))
			return;
		CacheStore cache = CacheStore.getInstance();
		if(cache==null){
			CacheStore.init(context);
			cache = CacheStore.getInstance();
		}

		String val = cache.get(key);
		if(StringUtils.isEmpty(val) || !StringUtils.equals(val, value)){
			cache.put(key , value);
		}

		DebugLog.info("CrashCollector", "setSetting | "+key+" : "+value);
	}

	@Override
	public void finalize(){

	}


  public static void log(String log) {

  }
}
