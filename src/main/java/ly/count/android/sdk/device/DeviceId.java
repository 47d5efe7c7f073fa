/*
 * Produces a device identifier string from whatever hardware identifiers the platform still
 * exposes. getDeviceId gathers the IMEI, MAC address and serial number, and when at least one is
 * usable it hashes them and prefixes "5". Otherwise buildDeviceId digests two strings of device
 * properties taken from DeviceInfo and TelephonyUtils and prefixes "7", or prefixes "8" to a
 * random UUID if a digest comes back empty. The leading digit therefore tells which path built the
 * id. The TelephonyManager is cached in a static field that getImeiBySlot fills lazily.
 */
package ly.count.android.sdk.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class DeviceId {

    /**
     * Shared by all calls; initTelephony sets it, either when called directly or lazily from
     * getImeiBySlot on first use.
     */
    static TelephonyManager telephonyManager = null;
    /**
     * Matches six colon-separated pairs of uppercase hex digits; getMacAddress upper-cases the
     * address before matching, so lowercase input still passes.
     */
    private static final Pattern macPattern = Pattern.compile("^([0-9A-F]{2}:){5}([0-9A-F]{2})$");

    public static void initTelephony(Context context) {
        // context must be non-null; calling this again replaces the cached manager.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取第一个卡槽的IMEI
     * Android 10 及以上或没有权限时返回null
     */
    public static String getImei(final Context context) {
        return getImeiBySlot(context, 0);
    }

    public static String getImeiBySlot(Context context, int slot) {
        try {
            // From API 29 on, the method returns null without touching telephony.
            if (CommonUtils.isApiLevelAtLeast(29)) {
                return null;
            }
            // This platform check on API 23+ and the CommonUtils.hasPermission check below must
            // both pass; failing either returns null.
            if (CommonUtils.isApiLevelAtLeast(23) && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            if (!CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return null;
            }
            if (telephonyManager == null) {
                initTelephony(context);
            }
            String imei = TelephonyUtils.getImei(telephonyManager, slot);
            // When the manager gives nothing, the IMEI is read from the "imei" key of the slot's
            // entry in the SIM info array, if the array has that many entries; a negative slot or
            // a missing key throws and ends in null.
            if (CommonUtils.isEmpty(imei)) {
                JSONArray simInfoArray = TelephonyUtils.getSimInfoArray(context);
                if (simInfoArray != null && slot < simInfoArray.length()) {
                    imei = simInfoArray.getJSONObject(slot).getString("imei");
                }
            }
            return imei;
        } catch (Throwable ignore) {
        }
        // Reached only after an exception was thrown above.
        return null;
    }

    /**
     * 获取设备序列号
     * Android 10 及以上返回null
     */
    @SuppressLint("MissingPermission")
    public static final String getSerialNumber(Context context) {
        String serialNumber = null;
        try {
            if (CommonUtils.isApiLevelAtLeast(29)) {
                return null;
            }
            // On API 26–28 with READ_PHONE_STATE, Build.getSerial() is read; on 26–28 without that
            // permission, and on 9–25, the Build.SERIAL field is used instead. Below 9 the result
            // stays null.
            if (CommonUtils.isApiLevelAtLeast(26) && CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                serialNumber = Build.getSerial();//android.os.Build.getSerial() (需要android.permission.READ_PHONE_STATE),
            } else if (CommonUtils.isApiLevelAtLeast(9)) {
                serialNumber = Build.SERIAL;//android.os.Build.SERIAL (只有在 Android 2.3 以上支持) 。
            }
        } catch (Throwable ignored) {
        }
        return serialNumber;
    }

    /**
     * 获取MAC地址，开关关闭时返回null
     * Android 6.0 及以上读取wlan0网卡地址，以下通过WifiManager获取
     */
    public static String getMacAddress(Context context) {
        // Returns null whenever CommonUtils.loggingEnabled is false, before any platform call is
        // made.
        if (!CommonUtils.loggingEnabled) {
            return null;
        }
        String macAddress = null;
        // Returned on API 23+ when no wlan0 address is found; getDeviceId treats it, like an
        // all-zero address, as no address.
        String macAddressNull = "02:00:00:00:00:00";
        try {
            if (CommonUtils.isApiLevelAtLeast(23)) {
                try {
                    // If getNetworkInterfaces returns null, Collections.list throws, and the catch
                    // below sets the placeholder.
                    ArrayList<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    if (all == null || all.size() <= 0) {
                        return macAddressNull;
                    }

                    for (NetworkInterface nif : all) {
                        // Only an interface named wlan0 (ignoring case) is used; if several match,
                        // the last one wins.
                        if ("wlan0".equalsIgnoreCase(nif.getName())) {
                            byte[] macBytes = nif.getHardwareAddress();
                            if (macBytes == null) {
                                // A wlan0 with no hardware address returns "" rather than the
                                // placeholder; getDeviceId also counts "" as missing.
                                return "";
                            }
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                // Each byte becomes two uppercase hex digits and a colon;
                                // Formatter treats a negative byte as unsigned, so -1 gives "FF:".
                                // Removing the trailing colon then gives, for six bytes,
                                // "1A:2B:3C:4D:5E:6F".
                                res1.append(String.format("%02X:", b));
                            }
                            if (res1.length() > 0) {
                                res1.deleteCharAt(res1.length() - 1);
                            }
                            macAddress = res1.toString().toUpperCase(Locale.CHINA).trim();
                        }
                    }
                    if (CommonUtils.isEmpty(macAddress)) {
                        macAddress = macAddressNull;
                    }
                } catch (Throwable ignored) {
                    if (CommonUtils.isEmpty(macAddress)) {
                        macAddress = macAddressNull;
                    }
                }
            } else if (CommonUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiManager wifiMan = DeviceCompat.getWifiManager(context);
                // Wi-Fi must be switched on; if the manager is null, the call throws and the outer
                // catch returns null.
                if (!wifiMan.isWifiEnabled()) {
                    return null;
                }
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo == null) {
                    return null;
                }
                macAddress = wifiInfo.getMacAddress();
                if (macAddress == null) {
                    return null;
                }
                try {
                    macAddress = macAddress.toUpperCase(Locale.CHINA).trim();
                    // An all-zero address, or one that does not match macPattern, counts as no
                    // address and returns null.
                    if ("00:00:00:00:00:00".equals(macAddress)) {
                        return null;
                    }
                    Matcher mat = macPattern.matcher(macAddress);
                    if (!mat.matches()) {
                        return null;
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return macAddress;
    }

    /**
     * Removes every '|' and every CR and LF character; null or empty input gives "".
     */
    private static String sanitize(String value) {
        if (CommonUtils.isEmpty(value)) {
            return "";
        }
        return value.replaceAll("\\|", "").replaceAll("\r|\n|\r\n", "");
    }

    /**
     * Builds the fallback id. Hardware properties (OS version, model, screen, total memory, total
     * internal and external storage, build fingerprint) and software properties (MEID, subscriber
     * id, boot-time id, locale country and language, build time) are concatenated separately, and
     * each string is passed through CommonUtils.digest.
     */
    private static String buildDeviceId(Context context) {
        String osVersion = DeviceInfo.getOsVersion();
        String deviceModel = DeviceInfo.getDeviceModel();
        String screenResolution = DeviceInfo.getScreenResolution(context);
        String buildFingerprint = sanitize(Build.FINGERPRINT);
        String memorySize = "" + DeviceInfo.getMemoryInfo(context)[0];
        long[] storageInfo = DeviceInfo.getStorageInfo();
        // getStorageInfo returns null when reading either volume fails, and the storage parts then
        // become empty strings; indexes 0 and 2 hold the total sizes.
        String totalInternalStorage = storageInfo == null ? "" : "" + storageInfo[0];
        String totalExternalStorage = storageInfo == null ? "" : "" + storageInfo[2];
        String idInputHw = osVersion
            + deviceModel
            + screenResolution
            + memorySize
            + totalInternalStorage
            + totalExternalStorage
            + buildFingerprint;

        String meid = TelephonyUtils.getMeid(context);
        String subscriberId = TelephonyUtils.getSubscriberId(context);
        // This part depends on the estimated boot time, so it, and with it idSoft, changes after a
        // reboot or after the wall clock is changed.
        String seId = generateFallbackId(context);
        String locale_country = DeviceInfo.getCountry2();
        String locale_language = DeviceInfo.getLanguage2();
        String buildTime = "" + Build.TIME;
        String idInputSoft = meid
            + subscriberId
            + seId
            + locale_country
            + locale_language
            + buildTime;

        String idHw = CommonUtils.digest(idInputHw);
        String idSoft = CommonUtils.digest(idInputSoft);
        if (CommonUtils.isEmpty(idHw) || CommonUtils.isEmpty(idSoft)) {
            // A random UUID differs on every call, so an id with prefix "8" is not reproducible.
            return "8" + UUID.randomUUID().toString();
        }
        // The result is "7" followed by both digests, with the hardware digest first.
        return "7" + idHw + idSoft;
    }

    private static String generateFallbackId(Context context) {
        // Wall-clock time minus time since boot estimates the moment of boot in milliseconds; for
        // example, 1000500 - 500 gives "SE_1000000".
        String timeSinceBoot = "" + (System.currentTimeMillis() - SystemClock.elapsedRealtime());
        String seId = "SE_" + timeSinceBoot;
        if (seId.length() == 0) {
            seId = "SC_" + System.currentTimeMillis();
        }
        return seId;
    }

    public static String getDeviceId(Context context) {
        StringBuilder info = new StringBuilder();
        String imei = null;//getImei
        String macAddress = null;//getMacAddress
        String serialNumber = null;//getSerialNumber

        imei = getImei(context);
        macAddress = getMacAddress(context);
        serialNumber = getSerialNumber(context);

        // all three identifiers unavailable: fall back to a generated id
        boolean useCustomId = (CommonUtils.isEmpty(serialNumber) || "unknown".equalsIgnoreCase(serialNumber)) &&
            (CommonUtils.isEmpty(macAddress) || "00:00:00:00:00:00".equalsIgnoreCase(macAddress) || "02:00:00:00:00:00".equalsIgnoreCase(macAddress)) &&
            CommonUtils.isEmpty(imei);

        // A serial of "unknown", an empty or placeholder MAC and an empty IMEI all count as
        // missing; the fallback is built only when all three are missing.
        if (useCustomId) {
            return buildDeviceId(context);
        } else {
            // Missing parts are still appended, and StringBuilder writes a null as "null"; no
            // IMEI, MAC "1A:2B:3C:4D:5E:6F" and serial "X1" give "null-1A:2B:3C:4D:5E:6F-X1"
            // before hashing.
            info.append(imei).append('-').append(macAddress).append('-').append(serialNumber);
            String hashed = CommonUtils.hash(info.toString());
            return "5" + hashed;
        }
    }
}
