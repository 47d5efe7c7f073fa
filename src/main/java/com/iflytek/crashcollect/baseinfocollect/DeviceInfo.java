/*
 * Describes the device; its values are set only through the constructor and read through getters.
 * toJSONObject writes the nine fields under their TAG_ keys, and fromJson rebuilds an instance
 * from that text. BasicInfo uses both to nest the device inside its own JSON. When
 * BaseEnvironmentCollectImpl builds it, the values come from DeviceUtils probes run once at
 * construction.
 */
package com.iflytek.crashcollect.baseinfocollect;

import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.text.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息.<br/>
 * 
 * <p>
 * 本类中记录设备的基础信息，主要包括IMEI、Phone MAC、Phone SDK API Level等
 * 
 */

public class DeviceInfo implements Serializable {

	private static final String TAG = "DeviceInfo";

	/** device_imei<br/><br/>设备IMEI号 */
	private String deviceImei;
	/** device_mac<br/><br/>设备MAC */
	private String deviceMac;
	/** device_api_level<br/><br/>设备SDKAPI level */
	private int deviceApiLevel;
	/** device_memory_total<br/><br/>设备内存总容量，单位：byte */
	private long deviceMemoryTotal;
	/** device_name<br/><br/>设备型号 */
	private String deviceName;
	/** device_rooted<br/><br/>设备是否rooted */
	private boolean deviceRooted;
	/** device_system_version<br/><br/>设备系统版本 */
	private String deviceSystemVersion;
	/** inneral_space_total<br/><br/>设备内存空间总容量，单位：byte */
	private long inneralSpaceTotal;
	/** sdcard_space_total<br/><br/>设备SDCARD容量，单位：byte */
	private long sdcardSpaceTotal;

	/** DeviceInfo的json对象名标识符 */
	private static final String TAG_DEVICE_IMEI = "deviceImei";
	/**
	 * These are the wire names. If one is renamed, older records stop being read for that field,
	 * because fromJson falls back to defaults without any error.
	 */
	private static final String TAG_DEVICE_MAC = "deviceMac";
	private static final String TAG_DEVICE_API_LEVEL = "deviceApiLevel";
	private static final String TAG_DEVICE_MEMORY_TOTAL = "deviceMemoryTotal";
	private static final String TAG_DEVICE_NAME = "deviceName";
	private static final String TAG_DEVICE_ROOTED = "deviceRooted";
	private static final String TAG_DEVICE_SYSTEM_VERSION = "deviceSystemVersion";
	private static final String TAG_INNERAL_SPACE_TOTAL = "inneralSpaceTotal";
	private static final String TAG_SDCARD_SPACE_TOTAL = "sdcardSpaceTotal";

	/**
	 * DeviceInfo构造函数
	 * 
	 * @param deviceImei 设备IMEI号
	 * @param deviceMac 设备MAC
	 * @param deviceApiLevel 设备SDKAPI level
	 * @param deviceMemoryTotal 设备内存总容量，单位：byte
	 * @param deviceName 设备型号
	 * @param deviceRooted 设备是否rooted
	 * @param deviceSystemVersion 设备系统版本
	 * @param inneralSpaceTotal 设备内存空间总容量，单位：byte
	 * @param sdcardSpaceTotal 设备SDCARD容量，单位：byte
	 */
	public DeviceInfo(String deviceImei, String deviceMac, int deviceApiLevel, long deviceMemoryTotal, String deviceName, boolean deviceRooted,
			String deviceSystemVersion, long inneralSpaceTotal, long sdcardSpaceTotal) {
		// Nothing is validated: null strings and any numeric value are stored as given.
		this.deviceImei = deviceImei;
		this.deviceMac = deviceMac;
		this.deviceApiLevel = deviceApiLevel;
		this.deviceMemoryTotal = deviceMemoryTotal;
		this.deviceName = deviceName;
		this.deviceRooted = deviceRooted;
		this.deviceSystemVersion = deviceSystemVersion;
		this.inneralSpaceTotal = inneralSpaceTotal;
		this.sdcardSpaceTotal = sdcardSpaceTotal;
	}

	/**
	 * 格式化字符串为类对应的实体对象
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static DeviceInfo fromJson(String jsonStr) {
		// Null or empty input gives null, and so does malformed JSON after its JSONException is
		// logged.
		if (StringUtils.isEmpty(jsonStr)) {
			return null;
		}
		DeviceInfo info = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// Missing keys default to "" for strings, 0 for numbers and false for deviceRooted, so
			// an absent root flag reads as not rooted.
			String deviceImei = jsonObject.optString(TAG_DEVICE_IMEI);
			String deviceMac = jsonObject.optString(TAG_DEVICE_MAC);
			int deviceApiLevel = jsonObject.optInt(TAG_DEVICE_API_LEVEL);
			long deviceMemoryTotal = jsonObject.optLong(TAG_DEVICE_MEMORY_TOTAL);
			String deviceName = jsonObject.optString(TAG_DEVICE_NAME);
			boolean deviceRooted = jsonObject.optBoolean(TAG_DEVICE_ROOTED);
			String deviceSystemVersion = jsonObject.optString(TAG_DEVICE_SYSTEM_VERSION);
			long inneralSpaceTotal = jsonObject.optLong(TAG_INNERAL_SPACE_TOTAL);
			long sdcardSpaceTotal = jsonObject.optLong(TAG_SDCARD_SPACE_TOTAL);
			info = new DeviceInfo(deviceImei, deviceMac, deviceApiLevel, deviceMemoryTotal, deviceName, deviceRooted, deviceSystemVersion,
					inneralSpaceTotal, sdcardSpaceTotal);
		} catch (JSONException e) {
			DebugLog.error(TAG, "toJson error", e);
		}
		return info;
	}

	/**
	 * @return the deviceApiLevel
	 */
	public int getDeviceApiLevel() {
		return deviceApiLevel;
	}

	/**
	 * 获取设备IMEI信息
	 * 
	 * @return the deviceImei
	 */
	public String getDeviceImei() {
		return deviceImei;
	}

	/**
	 * 获取设备MAC信息
	 * 
	 * @return the deviceMac
	 */
	public String getDeviceMac() {
		return deviceMac;
	}

	/**
	 * 获取设备总内存信息
	 * 
	 * @return the deviceMemoryTotal
	 */
	public long getDeviceMemoryTotal() {
		return deviceMemoryTotal;
	}

	/**
	 * 获取设备名称
	 * 
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * 获取设备系统版本
	 * 
	 * @return the deviceSystemVersion
	 */
	public String getDeviceSystemVersion() {
		return deviceSystemVersion;
	}

	/**
	 * 获取设备内存总容量
	 * 
	 * @return the inneralSpaceTotal
	 */
	public long getInneralSpaceTotal() {
		return inneralSpaceTotal;
	}

	/**
	 * 获取设备sdcard总容量
	 * 
	 * @return the sdcardSpaceTotal
	 */
	public long getSdcardSpaceTotal() {
		return sdcardSpaceTotal;
	}

	/**
	 * 获取设备是否root
	 * 
	 * @return the deviceRooted
	 */
	public boolean isDeviceRooted() {
		return deviceRooted;
	}

	/**
	 * putOpt skips nulls, so a null IMEI or MAC leaves its key out and fromJson reads it back as
	 * "". The primitive fields are always written. If an exception occurs, the object built so far
	 * is returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.putOpt(TAG_DEVICE_IMEI, deviceImei);
			jsonObject.putOpt(TAG_DEVICE_MAC, deviceMac);
			jsonObject.putOpt(TAG_DEVICE_API_LEVEL, deviceApiLevel);
			jsonObject.putOpt(TAG_DEVICE_MEMORY_TOTAL, deviceMemoryTotal);
			jsonObject.putOpt(TAG_DEVICE_NAME, deviceName);
			jsonObject.putOpt(TAG_DEVICE_ROOTED, deviceRooted);
			jsonObject.putOpt(TAG_DEVICE_SYSTEM_VERSION, deviceSystemVersion);
			jsonObject.putOpt(TAG_INNERAL_SPACE_TOTAL, inneralSpaceTotal);
			jsonObject.putOpt(TAG_SDCARD_SPACE_TOTAL, sdcardSpaceTotal);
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
		return toJson();
	}

}
