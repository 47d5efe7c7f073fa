/*
 * Carries the identity fields of a heartbeat record: device basics, SDK and app version, package,
 * channel, app id, uid and a formatted time. makeHeartbeat in BaseEnvironmentCollectImpl fills it
 * through the setters, and toJSONObject and toJson turn it into JSON. There is no reader back from
 * JSON, and unlike BasicInfo and DeviceInfo this class is not Serializable.
 */
package com.iflytek.crashcollect.baseinfocollect;

import com.iflytek.crashcollect.util.DebugLog;

import org.json.JSONObject;

/**
 * 心跳信息.<br/>
 */

public class HeartbeatInfo {

	private static final String TAG = "HeartbeatInfo";

	/** 设备IMEI */
	private String deviceImei;
	/** 设备Mac地址 */
	private String deviceMac;
	/** 设备SDK版本 */
	private int deviceApiLevel;
	/** 设备名称 */
	private String deviceName;
	/** 设备系统版本 */
	private String deviceSystemVersion;

	/** SDK版本信息 */
	private String sdkVersion;
	/** APP当前包名 */
	private String packagename;
	/** APP当前版本名称 */
	private String appVersion;
	/** app的渠道信息 */
	private String channel;
	/** APP唯一标识 */
	private String appId;
	/** APP当前用户的uid */
	private String uid;
	
	/**
	 * Holds formatted time text rather than millis; makeHeartbeat sets it from formatCurrentTime.
	 */
	private String currenttime;

	/** 本类实例的json对象名标识符 */
	private static final String TAG_DEVICE_IMEI = "deviceImei";
	/**
	 * deviceImei, deviceMac, deviceApiLevel, deviceName, deviceSystemVersion, sdkVersion and
	 * packagename are the same key strings that DeviceInfo and BasicInfo use.
	 */
	private static final String TAG_DEVICE_MAC = "deviceMac";
	private static final String TAG_DEVICE_API_LEVEL = "deviceApiLevel";
	private static final String TAG_DEVICE_NAME = "deviceName";
	private static final String TAG_DEVICE_SYSTEM_VERSION = "deviceSystemVersion";
	private static final String TAG_SDK_VERSION = "sdkVersion";
	private static final String TAG_PACKAGE_NAME = "packagename";
	private static final String TAG_APP_VERSION = "appVersion";
	private static final String TAG_CHANNEL = "channel";
	private static final String TAG_APP_ID = "appId";
	private static final String TAG_UID = "uid";
	private static final String TAG_CURRENTTIME = "currenttime";

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @return the channel
	 */
	public String getChannel() {
		return channel;
	}

	public String getCurrenttime() {
		return currenttime;
	}

	public int getDeviceApiLevel() {
		return deviceApiLevel;
	}

	public String getDeviceImei() {
		return deviceImei;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceSystemVersion() {
		return deviceSystemVersion;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @param appId the appId to set
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @param channel the channel to set
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}

	/**
	 * deviceApiLevel is a primitive, so toJSONObject always writes it, as 0 if it was never set.
	 */
	public void setDeviceApiLevel(int deviceApiLevel) {
		this.deviceApiLevel = deviceApiLevel;
	}

	public void setDeviceImei(String deviceImei) {
		this.deviceImei = deviceImei;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceSystemVersion(String deviceSystemVersion) {
		this.deviceSystemVersion = deviceSystemVersion;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	/**
	 * 设置SDK版本
	 * 
	 * @param sdkVersion SDK版本
	 */
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * putOpt leaves out every field that is still null. A heartbeat built without strategy info
	 * therefore has no channel, appId or uid keys. If an exception occurs, the object built so far
	 * is returned.
	 */
	public JSONObject toJSONObject() {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.putOpt(TAG_CURRENTTIME, currenttime);
			jsonObject.putOpt(TAG_DEVICE_IMEI, deviceImei);
			jsonObject.putOpt(TAG_DEVICE_MAC, deviceMac);
			jsonObject.putOpt(TAG_DEVICE_API_LEVEL, deviceApiLevel);
			jsonObject.putOpt(TAG_DEVICE_NAME, deviceName);
			jsonObject.putOpt(TAG_DEVICE_SYSTEM_VERSION, deviceSystemVersion);
			jsonObject.putOpt(TAG_SDK_VERSION, sdkVersion);
			jsonObject.putOpt(TAG_CHANNEL, channel);
			jsonObject.putOpt(TAG_PACKAGE_NAME, packagename);
			jsonObject.putOpt(TAG_APP_VERSION, appVersion);
			jsonObject.putOpt(TAG_APP_ID, appId);
			jsonObject.putOpt(TAG_UID, uid);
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
}
