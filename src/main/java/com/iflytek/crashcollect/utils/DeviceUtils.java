/*
 * Reads device facts from three sources: Build constants, /proc/meminfo and StatFs, and system
 * services. Readers that can fail catch their errors and return "" or 0 rather than throwing, so
 * building a crash record does not fail on one missing value. Sizes come back in bytes.
 */
package com.iflytek.crashcollect.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The device facts a crash record carries. Values the device does not give come back as "" or 0.
 */
public class DeviceUtils {

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * MemTotal of /proc/meminfo, in bytes.
     */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Strips every non-digit and scales from kB. For example, "MemTotal:  3825484
                    // kB" gives 3825484 × 1024.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception e) {
            // not readable
        }
        // Reached when no MemTotal line exists or the file cannot be read or parsed.
        return 0;
    }

    public static long getMemoryAvailable(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Bytes the system reports as available to apps right now.
        return info.availMem;
    }

    /**
     * An su binary in one of the usual places.
     */
    public static boolean isRooted() {
        // Only the existence of a file named su is checked, not whether it runs.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static long getInternalSpaceTotal() {
        // The /data partition, where apps' internal storage lives.
        return space(Environment.getDataDirectory(), false);
    }

    public static long getInternalSpaceAvailable() {
        return space(Environment.getDataDirectory(), true);
    }

    public static long getSdcardSpaceTotal() {
        // 0 when external storage is not mounted, without querying it.
        return sdcardMounted() ? space(Environment.getExternalStorageDirectory(), false) : 0;
    }

    public static long getSdcardSpaceAvailable() {
        return sdcardMounted() ? space(Environment.getExternalStorageDirectory(), true) : 0;
    }

    private static boolean sdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long space(File dir, boolean available) {
        try {
            StatFs statFs = new StatFs(dir.getPath());
            // Available counts the blocks usable by apps. Total counts all blocks. Both are
            // multiplied by the block size to get bytes.
            return (available ? statFs.getAvailableBlocksLong() : statFs.getBlockCountLong()) * statFs.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Needs READ_PHONE_STATE, and none is given to apps from Android 10 on: then "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            // The application context is used for the Wi-Fi service rather than the caller's
            // context.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // Newer Android versions give a fixed placeholder here instead of the hardware
            // address.
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest sets none.
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
