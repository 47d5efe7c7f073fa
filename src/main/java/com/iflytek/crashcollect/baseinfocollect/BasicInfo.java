/*
 * Holds the base environment captured for one report and converts it to and from JSON.
 * toJSONObject writes each field under its TAG_ key, nesting the device snapshot as an object and
 * the thread stacks as an array. fromJson builds a new instance from text, while parseFromJson
 * fills this instance from an already parsed object. Both readers use the opt getters, so missing
 * keys become 0, "" or null instead of errors. equals and hashCode cover the same ten fields, so
 * equal instances hash alike.
 */
package com.iflytek.crashcollect.baseinfocollect;

import com.iflytek.crashcollect.util.collection.CollectionUtils;
import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.text.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础信息.<br/>
 * 
 * <p>
 * 用于存储每次需要收集的基础信息
 */

public class BasicInfo implements Serializable {

	private static final String TAG = "BasicInfo";

	/** CrashTime<br/><br/>上报的日志时间所在毫秒数 */
	private long crashTime;
	/** 设备信息 */
	private DeviceInfo deviceInfo;
	/** 可用内部存储空间 */
	private long inneralSpaceAvailable;
	/** 可用内存 */
	private long memoryAvailable;
	/** packagename<br/><br/>APP包名 */
	private String packagename;
	/** 可用SDcard存储空间 */
	private long sdcardSpaceAvailable;

	private String sdkVersion;
	/** 崩溃所在的logcat日志 */
	private String systemLogCat;
	/** threads_info<br/><br/>各线程调用栈 */
	private List<ThreadInfo> threadsInfos;
	/** 是否命中用户的收集策略 */
	private int userStergyInfo;

	/** BasicInfo的json对象名标识符 */
	private static final String TAG_CRASH_TIME = "crashTime";
	/**
	 * These are the wire names. If one is renamed, older records stop being read for that field,
	 * and the readers fall back to defaults without any error.
	 */
	private static final String TAG_DEVICE_INFO = "deviceInfo";
	private static final String TAG_INNERAL_SPACE_AVAILABLE = "inneralSpaceAvailable";
	private static final String TAG_MEMORY_AVAILABLE = "memoryAvailable";
	private static final String TAG_PACKAGE_NAME = "packagename";
	private static final String TAG_SDCARD_SPACE_AVAILABLE = "sdcardSpaceAvailable";
	private static final String TAG_SDK_VERSION = "sdkVersion";
	private static final String TAG_SYSTEMLOGCAT = "systemLogCat";
	private static final String TAG_THREADS_INFOS = "threadsInfos";
	private static final String TAG_USER_STRATEGY_INFO = "userStergyInfo";

	/**
	 * 格式化字符串为类对应的实体对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static BasicInfo fromJson(String jsonStr) {
		// Null or empty text gives null without any attempt to parse.
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		BasicInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			long crashTime = jsonObject.optLong(TAG_CRASH_TIME);
			// optString returns the nested object's JSON text, which DeviceInfo.fromJson parses
			// again. A missing key gives "", and so a null deviceInfo.
			DeviceInfo deviceInfo = com.iflytek.crashcollect.baseinfocollect.DeviceInfo.fromJson(jsonObject.optString(TAG_DEVICE_INFO));
			long inneralSpaceAvailable = jsonObject.optLong(TAG_INNERAL_SPACE_AVAILABLE);
			long memoryAvailable = jsonObject.optLong(TAG_MEMORY_AVAILABLE);
			String packagename = jsonObject.optString(TAG_PACKAGE_NAME);
			long sdcardSpaceAvailable = jsonObject.optLong(TAG_SDCARD_SPACE_AVAILABLE);

			String sdkVersion = jsonObject.optString(TAG_SDK_VERSION);
			String systemLogCat = jsonObject.optString(TAG_SYSTEMLOGCAT);
			int userStergyInfo = jsonObject.optInt(TAG_USER_STRATEGY_INFO);

			// threadsInfos stays null, never an empty list, when the array is missing or empty.
			// Entries for which ThreadInfo.fromJson returns null are dropped, so the list can be
			// shorter than the array.
			List<ThreadInfo> threadsInfos = null;
			JSONArray itemJSONArray = jsonObject.optJSONArray(TAG_THREADS_INFOS);
			if (itemJSONArray != null && itemJSONArray.length() > 0) {
				threadsInfos = new ArrayList<ThreadInfo>();
				for (int i = 0; i < itemJSONArray.length(); i++) {
					ThreadInfo tmpThreadInfo = ThreadInfo.fromJson(itemJSONArray.optJSONObject(i));
					if (tmpThreadInfo != null) {
						threadsInfos.add(tmpThreadInfo);
					}
				}
			}
			// The instance is created only after every read has succeeded, so a failure yields
			// null and never a partly filled object.
			info = new BasicInfo();
			info.setCrashTime(crashTime);
			info.setDeviceInfo(deviceInfo);
			info.setInneralSpaceAvailable(inneralSpaceAvailable);
			info.setMemoryAvailable(memoryAvailable);
			info.setPackagename(packagename);
			info.setSdcardSpaceAvailable(sdcardSpaceAvailable);
			info.setSdkVersion(sdkVersion);
			info.setSystemLogCat(systemLogCat);
			info.setThreadsInfos(threadsInfos);
			info.setUserStergyInfo(userStergyInfo);
		} catch (Exception e) {
			// Any exception, including one from malformed text, is logged, and null is returned.
			DebugLog.error(TAG, "toJson error", e);
		}
		return info;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Requires the exact same runtime class, so an instance never equals an instance of a
		// subclass. Reference fields are compared null-safely.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BasicInfo other = (BasicInfo) obj;
		if (crashTime != other.crashTime)
			return false;
		if (deviceInfo == null) {
			if (other.deviceInfo != null)
				return false;
		} else if (!deviceInfo.equals(other.deviceInfo))
			return false;
		if (inneralSpaceAvailable != other.inneralSpaceAvailable)
			return false;
		if (memoryAvailable != other.memoryAvailable)
			return false;
		// toJSONObject leaves out a null packagename, and the readers turn the missing key into
		// "". A round trip therefore turns null into "".
		if (packagename == null) {
			if (other.packagename != null)
				return false;
		} else if (!packagename.equals(other.packagename))
			return false;
		if (sdcardSpaceAvailable != other.sdcardSpaceAvailable)
			return false;
		if (sdkVersion == null) {
			if (other.sdkVersion != null)
				return false;
		} else if (!sdkVersion.equals(other.sdkVersion))
			return false;
		if (systemLogCat == null) {
			if (other.systemLogCat != null)
				return false;
		} else if (!systemLogCat.equals(other.systemLogCat))
			return false;
		// An empty list and null are not equal here. toJSONObject leaves out an empty list and the
		// readers return null for it, so such an instance differs from its own JSON round trip.
		if (threadsInfos == null) {
			if (other.threadsInfos != null)
				return false;
		} else if (!threadsInfos.equals(other.threadsInfos))
			return false;
		if (userStergyInfo != other.userStergyInfo)
			return false;
		return true;
	}

	/**
	 * @return crashTime<br/><br/>
	 *         上报的日志时间所在毫秒数
	 */
	public long getCrashTime() {
		return crashTime;
	}

	/**
	 * @return the deviceInfo
	 */
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * @return the inneralSpaceAvailable
	 */
	public long getInneralSpaceAvailable() {
		return inneralSpaceAvailable;
	}

	/**
	 * @return the memoryAvailable
	 */
	public long getMemoryAvailable() {
		return memoryAvailable;
	}

	/**
	 * @return packagename<br/><br/>
	 *         APP包名
	 */
	public String getPackagename() {
		return packagename;
	}

	/**
	 * @return the sdcardSpaceAvailable
	 */
	public long getSdcardSpaceAvailable() {
		return sdcardSpaceAvailable;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * @return the systemLogCat
	 */
	public String getSystemLogCat() {
		return systemLogCat;
	}

	/**
	 * @return threads_info<br/><br/>
	 *         各线程调用栈
	 */
	public List<ThreadInfo> getThreadsInfos() {
		return threadsInfos;
	}

	/**
	 * 获取用户命中收集设置
	 * 
	 * @return the userStergyInfo
	 */
	public int getUserStergyInfo() {
		return userStergyInfo;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same fields as equals and folds each long into an int by XORing its two halves.
		// For crashTime = 1, the first step gives 31*0 + (1 ^ 0) = 1.
		final int prime = 31;
		int result = 0;
		result = prime * result + (int) (crashTime ^ (crashTime >>> 32));
		result = prime * result + ((deviceInfo == null) ? 0 : deviceInfo.hashCode());
		result = prime * result + (int) (inneralSpaceAvailable ^ (inneralSpaceAvailable >>> 32));
		result = prime * result + (int) (memoryAvailable ^ (memoryAvailable >>> 32));
		result = prime * result + ((packagename == null) ? 0 : packagename.hashCode());
		result = prime * result + (int) (sdcardSpaceAvailable ^ (sdcardSpaceAvailable >>> 32));
		result = prime * result + ((sdkVersion == null) ? 0 : sdkVersion.hashCode());
		result = prime * result + ((systemLogCat == null) ? 0 : systemLogCat.hashCode());
		result = prime * result + ((threadsInfos == null) ? 0 : threadsInfos.hashCode());
		result = prime * result + userStergyInfo;
		return result;
	}

	/**
	 * Reads the same keys as fromJson, but into this instance. All values are read before any
	 * setter runs, so if anything fails the fields keep their old values. A null jsonObject is one
	 * such failure: it raises an exception that is caught. Missing keys still overwrite fields
	 * with 0, "" or null.
	 */
	public void parseFromJson(JSONObject jsonObject) {
		try {
			long crashTime = jsonObject.optLong(TAG_CRASH_TIME);
			DeviceInfo deviceInfo = com.iflytek.crashcollect.baseinfocollect.DeviceInfo.fromJson(jsonObject.optString(TAG_DEVICE_INFO));
			long inneralSpaceAvailable = jsonObject.optLong(TAG_INNERAL_SPACE_AVAILABLE);
			long memoryAvailable = jsonObject.optLong(TAG_MEMORY_AVAILABLE);
			String packagename = jsonObject.optString(TAG_PACKAGE_NAME);
			long sdcardSpaceAvailable = jsonObject.optLong(TAG_SDCARD_SPACE_AVAILABLE);

			String sdkVersion = jsonObject.optString(TAG_SDK_VERSION);
			String systemLogCat = jsonObject.optString(TAG_SYSTEMLOGCAT);
			int userStergyInfo = jsonObject.optInt(TAG_USER_STRATEGY_INFO);

			List<ThreadInfo> threadsInfos = null;
			JSONArray itemJSONArray = jsonObject.optJSONArray(TAG_THREADS_INFOS);
			if (itemJSONArray != null && itemJSONArray.length() > 0) {
				threadsInfos = new ArrayList<ThreadInfo>();
				for (int i = 0; i < itemJSONArray.length(); i++) {
					ThreadInfo tmpThreadInfo = ThreadInfo.fromJson(itemJSONArray.optJSONObject(i));
					if (tmpThreadInfo != null) {
						threadsInfos.add(tmpThreadInfo);
					}
				}
			}

			setCrashTime(crashTime);
			setDeviceInfo(deviceInfo);
			setInneralSpaceAvailable(inneralSpaceAvailable);
			setMemoryAvailable(memoryAvailable);
			setPackagename(packagename);
			setSdcardSpaceAvailable(sdcardSpaceAvailable);
			setSdkVersion(sdkVersion);
			setSystemLogCat(systemLogCat);
			setThreadsInfos(threadsInfos);
			setUserStergyInfo(userStergyInfo);

		} catch (Exception e) {
			DebugLog.error(TAG, "toJson error", e);
		}
	}

	// SETTER
	/**
	 * 设置crashTime<br/><br/>
	 *            上报的日志时间所在毫秒数
	 */
	public void setCrashTime(long crashTime) {
		this.crashTime = crashTime;
	}

	/**
	 * @param deviceInfo
	 *            the deviceInfo to set
	 */
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * @param inneralSpaceAvailable
	 *            the inneralSpaceAvailable to set
	 */
	public void setInneralSpaceAvailable(long inneralSpaceAvailable) {
		this.inneralSpaceAvailable = inneralSpaceAvailable;
	}

	/**
	 * @param memoryAvailable
	 *            the memoryAvailable to set
	 */
	public void setMemoryAvailable(long memoryAvailable) {
		this.memoryAvailable = memoryAvailable;
	}

	/**
	 * 设置packagename<br/><br/>
	 *            APP包名
	 */
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	/**
	 * @param sdcardSpaceAvailable
	 *            the sdcardSpaceAvailable to set
	 */
	public void setSdcardSpaceAvailable(long sdcardSpaceAvailable) {
		this.sdcardSpaceAvailable = sdcardSpaceAvailable;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * @param systemLogCat
	 *            the systemLogCat to set
	 */
	public void setSystemLogCat(String systemLogCat) {
		this.systemLogCat = systemLogCat;
	}

	/**
	 * 设置threads_info<br/><br/>
	 *            各线程调用栈
	 */
	public void setThreadsInfos(List<ThreadInfo> threadsInfos) {
		this.threadsInfos = threadsInfos;
	}

	/**
	 * @param userStergyInfo
	 *            the userStergyInfo to set
	 */
	public void setUserStergyInfo(int userStergyInfo) {
		this.userStergyInfo = userStergyInfo;
	}

	/**
	 * putOpt skips null values, so null strings and a null deviceInfo leave their keys out. The
	 * thread array is written only when CollectionUtils reports the list as non-empty. If an
	 * exception occurs, the object built so far is returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.putOpt(TAG_CRASH_TIME, crashTime);
			if (deviceInfo != null) {
				jsonObject.putOpt(TAG_DEVICE_INFO, deviceInfo.toJSONObject());
			}
			jsonObject.putOpt(TAG_INNERAL_SPACE_AVAILABLE, inneralSpaceAvailable);
			jsonObject.putOpt(TAG_MEMORY_AVAILABLE, memoryAvailable);
			jsonObject.putOpt(TAG_PACKAGE_NAME, packagename);
			jsonObject.putOpt(TAG_SDCARD_SPACE_AVAILABLE, sdcardSpaceAvailable);
			jsonObject.putOpt(TAG_SDK_VERSION, sdkVersion);
			jsonObject.putOpt(TAG_SYSTEMLOGCAT, systemLogCat);
			jsonObject.putOpt(TAG_USER_STRATEGY_INFO, userStergyInfo);
			if (!CollectionUtils.isEmpty(threadsInfos)) {
				JSONArray arr = new JSONArray();
				for (ThreadInfo info : threadsInfos) {
					// A null entry throws here. The catch then leaves threadsInfos out, while the
					// keys already written stay in.
					arr.put(info.toJSONObject());
				}
				jsonObject.putOpt(TAG_THREADS_INFOS, arr);
			}
		} catch (Exception e) {
			DebugLog.error(TAG, "toJSONObject error", e);
		}
		return jsonObject;
	}

	/**
	 * Returns "" if building or printing the object fails.
	 */
	public String toJson() {
		String str = "";
		try {
			JSONObject jsonObject = toJSONObject();
			str = jsonObject.toString();
		} catch (Exception e) {
			DebugLog.error(TAG, "toJson error", e);
		}
		return str;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the full JSON, including the logcat text and any thread stacks.
		return toJson();
	}

}
