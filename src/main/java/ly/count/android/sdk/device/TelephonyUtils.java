/*
 * Reads telephony identifiers behind API-level and READ_PHONE_STATE checks, turning every failure,
 * SecurityException included, into null. getSimInfoArray walks the active subscriptions and calls
 * getImei for each one, so its entries share getImei's API-level fallbacks. Apart from getImei,
 * which takes a TelephonyManager from the caller, each method fetches the system services it
 * needs.
 */
package ly.count.android.sdk.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The missing-permission lint warning is silenced for the whole class; getImei does no check of
 * its own, so a denied permission ends in its catch with null.
 */
@SuppressLint("MissingPermission")
public class TelephonyUtils {

    /**
     * 按卡槽读取IMEI，失败时返回null
     * API 26 及以上使用getImei，23 及以上使用getDeviceId(slot)，以下使用getDeviceId
     */
    @SuppressWarnings("deprecation")
    public static String getImei(TelephonyManager telephonyManager, int slot) {
        // A null telephonyManager also throws inside the try and yields null.
        try {
            if (CommonUtils.isApiLevelAtLeast(26)) {
                return telephonyManager.getImei(slot);
            } else if (CommonUtils.isApiLevelAtLeast(23)) {
                return telephonyManager.getDeviceId(slot);
            } else {
                return telephonyManager.getDeviceId();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 获取已激活SIM卡的信息，每张卡一个对象：slot、imei、mcc、mnc
     * 低于 API 22、没有权限或出错时返回null
     */
    public static JSONArray getSimInfoArray(Context context) {
        try {
            // Subscription listing needs API 22, and either failed gate returns null rather than
            // an empty array.
            if (!CommonUtils.isApiLevelAtLeast(22) || !CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return null;
            }
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            List<SubscriptionInfo> infoList = subscriptionManager.getActiveSubscriptionInfoList();
            // When the platform reports the list as null, null is returned; a non-null empty list
            // gives an empty array.
            if (infoList == null) {
                return null;
            }
            JSONArray result = new JSONArray();
            for (SubscriptionInfo info : infoList) {
                JSONObject simInfo = new JSONObject();
                // The array holds only active subscriptions in list order, while slot is the
                // physical slot index, so the two can differ: a single SIM in slot 1 gives
                // [{"slot":1,...}] at array index 0.
                int slot = info.getSimSlotIndex();
                simInfo.put("slot", slot);
                // JSONObject.put with a null value removes the key, so a slot whose IMEI cannot be
                // read has no "imei" entry at all.
                simInfo.put("imei", getImei(telephonyManager, slot));
                simInfo.put("mcc", DeviceCompat.getMcc(info));
                simInfo.put("mnc", DeviceCompat.getMnc(info));
                result.put(simInfo);
            }
            return result;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 获取MEID，API 26 以下、Android 10 及以上或没有权限时返回null
     */
    public static String getMeid(Context context) {
        try {
            // getMeid exists only from API 26, and from API 29 the call is skipped entirely, so
            // only levels 26 to 28 reach it.
            if (!CommonUtils.isApiLevelAtLeast(26) || CommonUtils.isApiLevelAtLeast(29)
                    || !CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getMeid();
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 获取IMSI，Android 10 及以上或没有权限时返回null
     */
    public static String getSubscriberId(Context context) {
        try {
            if (CommonUtils.isApiLevelAtLeast(29) || !CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return null;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns the subscriber id stored on the SIM, which is distinct from the handset's
            // IMEI.
            return telephonyManager.getSubscriberId();
        } catch (Throwable ignored) {
        }
        return null;
    }
}
