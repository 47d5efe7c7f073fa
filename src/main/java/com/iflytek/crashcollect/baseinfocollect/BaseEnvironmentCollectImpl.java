/*
 * Gathers device, app and runtime details and writes them into crash reports and heartbeat
 * records. The constructor takes one snapshot of the fixed device facts, the package name, the app
 * version and the process name. fillBasicCrashInfo copies that snapshot into a CrashInfo and
 * overlays values from UserStrategy where they are set. It then reads fresh values at call time:
 * free space, free memory, thread stacks, logcat, operation logs and APN. makeHeartbeat builds a
 * smaller HeartbeatInfo from the same snapshot and strategy. The Context passed in must be
 * non-null, since the constructor calls methods on it straight away.
 */
package com.iflytek.crashcollect.baseinfocollect;

import android.content.Context;

import com.iflytek.crashcollect.XLog;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.utils.DeviceUtils;
import com.iflytek.crashcollect.utils.RuntimeInfoUtils;
import com.iflytek.crashcollect.utils.NetworkManager;
import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.text.StringUtils;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.userstrategy.UserStrategyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 基础信息获取实现类.<br/>
 * 
 */

public class BaseEnvironmentCollectImpl implements BaseEnvironmentCollect {

	private static final String TAG = "BaseEnvironmentCollectImpl";

	/** 上下文对象 */
	private Context context;

	/**
	 * Set once in the constructor and never replaced, so totals, root state and identifiers keep
	 * their construction-time values in every later report.
	 */
	private DeviceInfo deviceInfo;

	/** app的包名 */
	private String packageName;

	// app的版本名称
	private String appVersion;
	
	/**
	 * fillBasicCrashInfo joins this with "#" in front of each crash thread name.
	 */
	private String processName;
	
	/**
	 * 设置上下文
	 * 
	 * @param context 上下文
	 */
	public BaseEnvironmentCollectImpl(Context context) {
		this.context = context;
		// Runs every DeviceUtils probe once here, and fillBasicCrashInfo reuses the result instead
		// of probing again for each crash.
		initDeviceInfo(this.context);
		packageName = context.getPackageName();
		// The package version is only the default: fillBasicCrashInfo and makeHeartbeat replace it
		// with the strategy's version when that is non-empty.
		appVersion = DeviceUtils.getAppVersion(context);
	}

	/**
	 * 初始化设备信息，主要包括IMEI、MAC、Phone API Level、Device Total Memory等，以及进程名
	 * 
	 * @param context 上下文对象
	 */
	private void initDeviceInfo(Context context) {
		int deviceApiLevel = DeviceUtils.getApiLevel();
		long deviceMemoryTotal = DeviceUtils.getTotalMemory();
		String deviceName = DeviceUtils.getDeviceName();
		boolean isDeviceRooted = DeviceUtils.isRooted();
		String deviceSystemVersion = DeviceUtils.getSystemVersion();
		long inneralSpaceTotal = DeviceUtils.getInternalSpaceTotal();
		long sdcardSpaceTotal = DeviceUtils.getSdcardSpaceTotal();
		String deviceImei = DeviceUtils.getImei(context);
		String deviceMac = DeviceUtils.getMac(context);

		deviceInfo = new DeviceInfo(deviceImei, deviceMac, deviceApiLevel, 
				deviceMemoryTotal, 
				deviceName, isDeviceRooted, 
				deviceSystemVersion, 
				inneralSpaceTotal, 
				sdcardSpaceTotal);
		processName = com.iflytek.crashcollect.utils.process.ProcessUtils.getProcessName(context);
	}
	
	/**
	 * Joins the operation logs that UserStrategy picks for the crash stack, with "!@#" after every
	 * entry including the last, so ["open","tap"] gives "open!@#tap!@#". It returns null for a
	 * null crash and "" when nothing matches. The crash stack must already be set on crashInfo.
	 */
	private String buildOpLogs(CrashInfo crashInfo) {
		if (null == crashInfo) {
			return null;
		}
		String opLogs = "";
		List<String> logs = UserStrategy.getOpLogByLog(crashInfo.getCrashStack());
		if (null != logs && !logs.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (String str : logs) {
				sb.append(str).append("!@#");
			}
			opLogs = sb.toString();
		}
		return opLogs;
	}
	
	/**
	 * Uses the same format for the setup map, writing each entry as key:value followed by "!@#",
	 * so {mode=fast} yields "mode:fast!@#". Entry order follows the map's own iteration order.
	 */
	private String buildCrashSetups(CrashInfo crashInfo) {
		if (null == crashInfo) {
			return null;
		}
		String crashSetups = "";
		Map<String, String> setupMap = UserStrategy.getCrashSetupByLog(crashInfo.getCrashStack());
		if (null != setupMap && !setupMap.isEmpty()) {
			Set<Entry<String, String>> entries = setupMap.entrySet();
			StringBuffer sb = new StringBuffer();
			for (Entry<String, String> entry : entries) {
				sb.append(entry.getKey()).append(":").append(entry.getValue()).append("!@#");
			}
			crashSetups = sb.toString();
		}
		return crashSetups;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect#fillBasicCrashInfo(com.iflytek.crashcollect.collectcontrol.CrashInfo)
	 */
	@Override
	public void fillBasicCrashInfo(CrashInfo crashInfo) {
		// crashInfo must be non-null and should already carry its crash stack and thread name,
		// since the op logs, setups and final thread name are derived from them. Call it once per
		// crash: the last step prepends processName each time, so a second call would give
		// "proc#proc#main".
		DebugLog.debug(TAG, "fillBasicCrashInfo");
		crashInfo.setCrashTime(formatCurrentTime());
		DebugLog.debug(TAG, "fillBasicCrashInfo | setCrashTime");
		fillDeviceInfo(crashInfo);
		// The local package name and version are set first so that the strategy values below win
		// whenever they are non-empty.
		crashInfo.setPackagename(packageName);
		crashInfo.setSdkVersion("1.0.30");
		crashInfo.setAppVersion(appVersion);
		UserStrategyInfo info = UserStrategy.getUserStrategyInfo();
		// With no strategy info, app id, uid, channel, custom data, used app and time since start
		// are left as they were.
		if (null != info) {
			crashInfo.setAppId(info.getAppId());
			String uid = UserStrategy.getUid();
			DebugLog.debug(TAG, "fillBasicCrashInfo | uid = " + uid);
			crashInfo.setUid(uid);
			crashInfo.setChannel(info.getChannelId());
			crashInfo.setCustomerdata(info.getCustomParms());
			if (StringUtils.isNotEmpty(info.getAppVersion())) {
				crashInfo.setAppVersion(info.getAppVersion());
			}
			if (StringUtils.isNotEmpty(info.getAppPackageName())) {
				crashInfo.setPackagename(info.getAppPackageName());
			}
			if (StringUtils.isNotEmpty(info.getUsedApp())) {
				crashInfo.setUsedApp(info.getUsedApp());
			}
			crashInfo.setMillisSinceStart(info.timeSinceStart());
		}
		// The custom log is read when this runs, so entries added to XLog afterwards are not in
		// this report.
		crashInfo.setCustomLog(XLog.getCurrentCustomLog());		
		DebugLog.debug(TAG, "fillBasicCrashInfo | customLog");
		DebugLog.debug(TAG, "fillBasicCrashInfo | crashType != nativeCrash");

		crashInfo.setInneralSpaceAvailable(DeviceUtils.getInternalSpaceAvailable());
		DebugLog.debug(TAG, "fillBasicCrashInfo | getInneralSpaceAvailable");
		crashInfo.setSdcardSpaceAvailable(DeviceUtils.getSdcardSpaceAvailable());
		DebugLog.debug(TAG, "fillBasicCrashInfo | setSdcardSpaceAvailable");
		crashInfo.setMemoryAvailable(getMemoryAvailable());
		DebugLog.debug(TAG, "fillBasicCrashInfo | getMemoryAvailable");
		DebugLog.debug(TAG, "fillBasicCrashInfo | collect full data");
		// Keeps thread infos the caller supplied and only snapshots the current threads when none
		// were set.
		if (crashInfo.getThreadsInfos() == null) {
			crashInfo.setThreadsInfos(getCurrentThreadInfos());
		}
		DebugLog.debug(TAG, "fillBasicCrashInfo | getCurrentThreadsInfo");
		crashInfo.setSystemLogCat(getLogcatLog());
		DebugLog.debug(TAG, "fillBasicCrashInfo | getSystemLogCat");
		// Both builders key on getCrashStack(), so they depend on the stack being set before this
		// method is called.
		crashInfo.setOpLogs(buildOpLogs(crashInfo));
		crashInfo.setCrashSetups(buildCrashSetups(crashInfo));
		String apn = NetworkManager.getInstance().getApn();
		crashInfo.setApn(apn);
        // The thread name becomes processName + "#" + old name, so "com.demo:push" and "main" give
        // "com.demo:push#main"; a null old name turns into the text "null".
        DebugLog.debug(TAG, "fillBasicCrashInfo | apn = " + apn);		crashInfo.setCrashThreadName(processName + "#" + crashInfo.getCrashThreadName());
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect#getCurrentThreadInfos()
	 */
	@Override
	public ArrayList<ThreadInfo> getCurrentThreadInfos() {
		return RuntimeInfoUtils.getCurrentThreadInfos();
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect#getDeviceInfo()
	 */
	@Override
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect#getLogcatLog()
	 */
	@Override
	public String getLogcatLog() {
		// Logcat is fetched fresh on each call; nothing is cached.
		String sysLogcat = RuntimeInfoUtils.getLogcat(100000);
		return sysLogcat;
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect#getMemoryAvailable()
	 */
	@Override
	public long getMemoryAvailable() {
		return DeviceUtils.getMemoryAvailable(context);
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect#getSpaceAvailable(int)
	 */
	@Override
	public long getSpaceAvailable(int type) {
		// 1 内部存储空间
		if (type == 1) {
			return DeviceUtils.getInternalSpaceAvailable();
		}
		// 2 SDcard空间
		else if (type == 2) {
			return DeviceUtils.getSdcardSpaceAvailable();
		}
		// Any type other than 1 or 2 gives 0, which looks the same as a store with no free space.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect#mGetPackageName()
	 */
	@Override
	public String mGetPackageName() {
		// Reads the name live from the context instead of using the cached field, and ignores the
		// strategy's package override; returns null when there is no context.
		if (context == null) {
			return null;
		} else {
			return context.getPackageName();
		}
	}

	@Override
	public String getTarceMessage() {
		
		return "";
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect#makeHeartbeat()
	 */
	@Override
	public HeartbeatInfo makeHeartbeat() {
		// Carries the same identity fields as the crash path but leaves out custom data, used app,
		// runtime figures and logs. deviceInfo is always set by the constructor, so it is non-null
		// here.
		HeartbeatInfo heartbeatInfo = new HeartbeatInfo();
		heartbeatInfo.setCurrenttime(formatCurrentTime());
		heartbeatInfo.setDeviceImei(deviceInfo.getDeviceImei());
		heartbeatInfo.setDeviceMac(deviceInfo.getDeviceMac());
		heartbeatInfo.setDeviceApiLevel(deviceInfo.getDeviceApiLevel());
		heartbeatInfo.setDeviceName(deviceInfo.getDeviceName());
		heartbeatInfo.setDeviceSystemVersion(deviceInfo.getDeviceSystemVersion());
		heartbeatInfo.setPackagename(packageName);
		heartbeatInfo.setSdkVersion("1.0.30");
		heartbeatInfo.setAppVersion(appVersion);
		UserStrategyInfo info = UserStrategy.getUserStrategyInfo();
		if (null != info) {
			heartbeatInfo.setAppId(info.getAppId());
			String uid = UserStrategy.getUid();
			DebugLog.debug(TAG, "fillBasicCrashInfo | uid = " + uid);
			heartbeatInfo.setUid(uid);
			heartbeatInfo.setChannel(info.getChannelId());
			if (StringUtils.isNotEmpty(info.getAppVersion())) {
				heartbeatInfo.setAppVersion(info.getAppVersion());
			}
			if (StringUtils.isNotEmpty(info.getAppPackageName())) {
				heartbeatInfo.setPackagename(info.getAppPackageName());
			}
		}
		return heartbeatInfo;
	}

	/**
	 * 填充基础信息中的设备信息
	 * 
	 * @param crashInfo
	 */
	private void fillDeviceInfo(CrashInfo crashInfo) {
		crashInfo.setDeviceApiLevel(deviceInfo.getDeviceApiLevel());
		crashInfo.setDeviceImei(deviceInfo.getDeviceImei());
		crashInfo.setDeviceMac(deviceInfo.getDeviceMac());
		crashInfo.setDeviceMemoryTotal(deviceInfo.getDeviceMemoryTotal());
		crashInfo.setDeviceName(deviceInfo.getDeviceName());
		crashInfo.setDeviceRooted(deviceInfo.isDeviceRooted());
		crashInfo.setDeviceSystemVersion(deviceInfo.getDeviceSystemVersion());
		crashInfo.setInneralSpaceTotal(deviceInfo.getInneralSpaceTotal());
		crashInfo.setSdcardSpaceTotal(deviceInfo.getSdcardSpaceTotal());
	}

	/**
	 * 格式化当前时间
	 * 
	 * @return
	 */
	private static String formatCurrentTime() {
		// Crash time and heartbeat time both come from TimeUtils.formatTime applied to the current
		// wall-clock millis, so they share one format.
		return com.iflytek.crashcollect.utils.time.TimeUtils.formatTime(System.currentTimeMillis(), "");
	}

}
