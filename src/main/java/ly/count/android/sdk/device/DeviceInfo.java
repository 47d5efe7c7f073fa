/*
 * Reads device properties that DeviceId concatenates into its fallback identifier: OS version, a
 * readable model name, locale, screen size, and memory and storage totals. Several getters catch
 * failures and return an empty string, zeros or null instead of throwing. buildDeviceName
 * assembles the model name, using cleanBrandName to reject generic chipset names and brands
 * already contained in the model. Memory comes from ActivityManager on newer API levels and from
 * parsing /proc/meminfo otherwise; storage sizes come from StatFs through DeviceCompat.
 */
package ly.count.android.sdk.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {

    private static final Pattern leadingDigitsPattern = Pattern.compile("\\s*([0-9]+)");
    /**
     * Finds the first run of decimal digits anywhere in a line.
     */
    private static final Pattern digitsPattern = Pattern.compile("([0-9]+)");

    /**
     * Returns "Android+" followed by the current android version for example
     * "4.0.3"
     */
    public static String getOsVersion() {
        return "Android+" + android.os.Build.VERSION.RELEASE;
    }

    /**
     * 返回设备的描述
     */
    public static String getDeviceModel() {
        try {
            // The Build fields are trimmed first; any failure, such as a null field, gives "".
            return buildDeviceName(android.os.Build.MODEL.trim(), android.os.Build.MANUFACTURER.trim(), android.os.Build.BRAND.trim());
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Returns "brand:model" when a brand can be added, the model alone when none applies, or "" on
     * failure. The manufacturer is tried first, and the brand only when the manufacturer is
     * rejected; manufacturer "Foo" with model "Bar 2" gives "Foo:Bar 2".
     */
    public static String buildDeviceName(String model, String manufacturer, String brand) {
        try {
            String turnBrand = cleanBrandName(manufacturer, model);
            if (TextUtils.isEmpty(turnBrand)) {
                turnBrand = cleanBrandName(brand, model);
            }

            // Both names were rejected. If the model starts with the manufacturer (or with the
            // brand when there is no manufacturer), that prefix is split off and joined with a
            // colon. For manufacturer "alps" and model "alps_X1", "alps" is cut off, "_X1" loses
            // its leading "_", and the result is "alps:X1".
            if (turnBrand == null) {
                if (CommonUtils.isEmpty(model)) {
                    return "";
                }
                String modelLower = model.toLowerCase(Locale.CHINA);
                String mBrand = null;
                if (CommonUtils.isEmpty(manufacturer) && CommonUtils.isEmpty(brand)) {
                    return model;
                }
                if (!CommonUtils.isEmpty(manufacturer)) {
                    mBrand = manufacturer;
                } else {
                    mBrand = brand;
                }
                mBrand = mBrand.toLowerCase(Locale.CHINA);
                if (!modelLower.startsWith(mBrand)) {
                    return model;
                }
                int length = mBrand.length();
                // The prefix is taken from model, not from mBrand, so the model's original letter
                // case is kept.
                mBrand = model.substring(0, length).trim();
                String modelN = model.substring(length).trim();
                // Only one leading separator is dropped.
                if (modelN.startsWith("_") || modelN.startsWith("+") || modelN.startsWith("-")) {
                    modelN = modelN.substring(1);
                }
                if (!CommonUtils.isEmpty(modelN)) {
                    return mBrand + ":" + modelN;
                } else {
                    // When the model is nothing but the brand, such as "alps", only that is
                    // returned.
                    return mBrand;
                }
            }

            if (!CommonUtils.isEmpty(model)) {
                return turnBrand + ":" + model;
            } else {
                return turnBrand;
            }
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Processes a brand and returns it, or null if not valid
     */
    private static String cleanBrandName(String brand, String model) {
        try {
            String brandLower = brand.toLowerCase(Locale.CHINA);
            if (brandLower.startsWith("unknown") ||
                brandLower.startsWith("alps") ||
                brandLower.startsWith("android") ||
                brandLower.startsWith("sprd") ||
                brandLower.startsWith("spreadtrum") ||
                brandLower.startsWith("rockchip") ||
                brandLower.startsWith("wondermedia") ||
                brandLower.startsWith("mtk") ||
                brandLower.startsWith("mt65") ||
                brandLower.startsWith("nvidia") ||
                brandLower.startsWith("brcm") ||
                brandLower.startsWith("marvell") ||
                model.toLowerCase(Locale.CHINA).contains(brandLower)) {
                return null;
            } else {
                return brand;
            }
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Returns the current locale used by the user, for example en for english
     *
     * @return String with 2 letter language code
     */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns the country code of the default locale
     */
    public static String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns the resolution of the main display.
     */
    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null) {
                // The smaller dimension comes first, so orientation does not matter: 2340 by 1080
                // at 440 dpi gives "1080*2340*440". If the metrics are null or the call throws,
                // the result is "".
                return Math.min(metrics.widthPixels, metrics.heightPixels) + "*" + Math.max(metrics.widthPixels, metrics.heightPixels) + "*" + metrics.densityDpi;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * 获取内存信息
     */
    public static long[] getMemoryInfo(Context context) {
        // Index 0 holds total memory and index 1 available memory; both stay 0 if nothing is read.
        long[] result = new long[]{0, 0};
        // Above API 16 the values come from ActivityManager; this branch has no catch, so context
        // must be non-null.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            result[0] = mi.totalMem;
            result[1] = mi.availMem;
        } else {
            result = readMemInfo();
        }
        return result;
    }

    private static long[] readMemInfo() {
        long[] result = new long[]{0, 0};
        // Exactly the first four lines of the file are read.
        int size = 4;
        long[] temp = new long[size];
        for (int i = 0; i < size; i++) {
            temp[i] = 0;
        }
        Throwable ex = null;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 1024);
            try {
                for (int i = 0; i < size; i++) {
                    String str = localBufferedReader.readLine();
                    // A missing line (null) or a line without digits parses as 0.
                    temp[i] = parseFirstNumber(str);
                }
                result[0] = temp[0];
                // The total is the first line's number, and the available amount is the sum of the
                // next three.
                result[1] = temp[1] + temp[2] + temp[3];
            } catch (IOException e) {
            } finally {
                try {
                    // The buffered reader is closed before the file reader; an error while closing
                    // is ignored.
                    localBufferedReader.close();
                    localFileReader.close();
                } catch (IOException e) {
                }
            }

        } catch (Throwable e) {
            // A failure to open the file leaves the result as {0, 0}.
            ex = e;
        }

        return result;
    }

    /**
     * 获取当前磁盘 存储空间的总量 外存 ，剩余空间的大小
     */
    public static long[] getStorageInfo() {
        try {
            // Layout: [0] total and [1] available bytes of the data directory, then [2] total and
            // [3] available bytes of external storage; each value is block size times block count.
            long[] result = new long[4];
            long blockSize = 0;
            StatFs statFs = null;
            statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            blockSize = DeviceCompat.getBlockSize(statFs);
            result[0] = blockSize * DeviceCompat.getBlockCount(statFs);
            result[1] = blockSize * DeviceCompat.getAvailableBlocks(statFs);

            // If the external storage path cannot be read, the whole call returns null, even
            // though the internal values were already computed.
            statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            blockSize = DeviceCompat.getBlockSize(statFs);
            result[2] = blockSize * DeviceCompat.getBlockCount(statFs);
            result[3] = blockSize * DeviceCompat.getAvailableBlocks(statFs);
            return result;
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static int parseFirstNumber(String ln) {
        try {
            Matcher m1 = digitsPattern.matcher(ln);
            // With no digits, Integer.valueOf("") throws and the method returns 0; a run too large
            // for an int, or a null line, also throws and gives 0.
            Integer retval = Integer.valueOf(m1.find() ? m1.toMatchResult().group(0) : "");
            return retval.intValue();
        } catch (Exception e) {
        }
        return 0;
    }
}
