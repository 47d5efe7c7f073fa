/*
 * Reports whether the GPS location provider is enabled, giving false when the location service is
 * absent or the query throws any exception.
 */
package com.garneren.lib.nearby.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {
    /** 手机状态【GPS】 */
    public static boolean isGpsEnabled(Context context) {
        boolean result = false;
        try {
            LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locManager != null) {
                result = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
