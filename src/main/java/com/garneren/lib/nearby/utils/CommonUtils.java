/*
 * Static helpers for the nearby screens: a connectivity check, a dial prompt that hands a number
 * to the system dialer, string get and put through the shared SPUtils store, and a great-circle
 * distance in whole meters. showCallDialog and callPhone chain together, since confirming the
 * dialog dismisses it and then opens the dialer.
 */
package com.garneren.lib.nearby.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

/**
 * Description		: 公共方法集合
 **/
public class CommonUtils {

    private static long lastClickTime = System.currentTimeMillis();

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        } else {
            // Asks the application context for the service; a missing service and no active
            // network both give false.
            ConnectivityManager mgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                NetworkInfo afNi = mgr.getActiveNetworkInfo();
                if (afNi != null && afNi.isAvailable()) {
                    return true;
                }

                return false;
            }

            return false;
        }
    }

    public static void callPhone(final Context context,final String phone){
        // ACTION_DIAL only opens the dialer with the number filled in, and NEW_TASK lets a
        // non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void putParam(String key, String value) {
        // Empty keys or values are dropped, so this cannot overwrite a stored value with "".
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SPUtils.getInstance().setParam(key,value);
    }

    public static String getParam2(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
       // The cast expects the value under key to be a String; an unset key yields the "" default.
       return (String) SPUtils.getInstance().getParam(key, "");
    }


    /**
     * 计算两坐标间距离（m）
     */
    public static int calculateDistance(double lat1, double lon1, double lat2,
                               double lon2) {
        // Radius is in kilometers, so s below is first in kilometers.
        double EARTH_RADIUS = 6378.137;

        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double radLat = radLat1 - radLat2;
        double radLng = toRadians(lon1) - toRadians(lon2);
        // Haversine formula: s is the central angle in radians between the two points.
        double s = 2.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(radLat / 2.0), 2.0)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(radLng / 2.0), 2.0)));
        s *= EARTH_RADIUS;
        // Scaled to tenths of a meter, rounded, then integer-divided by 10, truncating to meters:
        // 1.23456 km becomes 12345.6, rounds to 12346 and yields 1234.
        s *=  10000.0;
        s = (double) (Math.round(s ) / 10);
        return (int) s;
    }

    private static double toRadians(final double angdeg) {
        return angdeg * Math.PI / 180.0;
    }

    public static void showCallDialog(final Context context, final String phone){
        new ConfirmDialogFragment.Builder()
                .setDesc(phone)
                .setCloseText("取消")
                .setConfirmText("呼叫")
                .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>(){
                    @Override public void onConfirm(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                        callPhone(context,phone);
                    } })
                .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>(){
                    @Override public void onClose(ConfirmDialogFragment dialog) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show(((AppCompatActivity)context).getSupportFragmentManager(),"");
    }
}
