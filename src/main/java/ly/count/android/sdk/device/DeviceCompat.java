/*
 * Wraps Android calls whose names or return types changed across API levels, using the newer call
 * when CommonUtils.isApiLevelAtLeast allows and the older one otherwise. The StatFs helpers return
 * 0 for a null StatFs, and DeviceInfo.getStorageInfo multiplies these results into byte totals.
 * The subscription helpers return the carrier codes as strings.
 */
package ly.count.android.sdk.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.StatFs;
import android.telephony.SubscriptionInfo;

public class DeviceCompat {

    /**
     * 获取总的块的数量
     * API Level 18 及以上使用getBlockCountLong，以下使用getBlockCount
     */
    public static long getBlockCount(StatFs statFs) {
        if (statFs != null) {
            // Below the level-18 check, the older call returns an int, which is widened to long
            // here.
            return CommonUtils.isApiLevelAtLeast(18) ? statFs.getBlockCountLong() : statFs.getBlockCount();
        } else {
            return 0;
        }
    }

    /**
     * 获取每块的大小
     * API Level 18 及以上使用getBlockSizeLong，以下使用getBlockSize
     */
    public static long getBlockSize(StatFs statFs) {
        if (statFs != null) {
            return CommonUtils.isApiLevelAtLeast(18) ? statFs.getBlockSizeLong() : statFs.getBlockSize();
        } else {
            return 0;
        }
    }

    /**
     * 获取可使用的块的数量
     * API Level 18 及以上使用getAvailableBlocksLong，以下使用getAvailableBlocks
     */
    public static long getAvailableBlocks(StatFs statFs) {
        if (statFs != null) {
            return CommonUtils.isApiLevelAtLeast(18) ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
        } else {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMcc(SubscriptionInfo subscriptionInfo) {
        // subscriptionInfo must not be null; nothing checks it, so a null argument throws.
        if (CommonUtils.isApiLevelAtLeast(29)) {
            return subscriptionInfo.getMccString();
        } else {
            return subscriptionInfo.getMcc() + "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMnc(SubscriptionInfo subscriptionInfo) {
        if (CommonUtils.isApiLevelAtLeast(29)) {
            return subscriptionInfo.getMncString();
        } else {
            // The older getter returns an int, so its string form loses leading zeros; an MNC of
            // 01 becomes "1".
            return subscriptionInfo.getMnc() + "";
        }
    }

    /**
     * 通过ApplicationContext获取WifiManager，context为null时返回null
     */
    public static WifiManager getWifiManager(Context context) {
        if (context != null) {
            // The service is requested from the application context, not from the context that was
            // passed in.
            return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        } else {
            return null;
        }
    }
}
