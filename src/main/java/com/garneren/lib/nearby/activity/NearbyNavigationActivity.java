package com.garneren.lib.nearby.activity;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.garneren.lib.hybrid.eh.activity.DriveRouteActivity;

/**
 * Navigation from a place to a place of the map pages, handed to the map app or its web page like
 * {@link DriveRouteActivity}.
 */
public class NearbyNavigationActivity extends DriveRouteActivity {

    /**
     * @param mode car (also when empty), bus, walk or ride
     */
    public static void start(Activity activity, LatLonPoint start, LatLonPoint end, String startName, String endName, String mode) {
        activity.startActivity(new Intent(activity, NearbyNavigationActivity.class)
                .putExtra(EXTRA_START_LAT, String.valueOf(start.getLatitude()))
                .putExtra(EXTRA_START_LNG, String.valueOf(start.getLongitude()))
                .putExtra(EXTRA_START_NAME, startName)
                .putExtra(EXTRA_END_LAT, String.valueOf(end.getLatitude()))
                .putExtra(EXTRA_END_LNG, String.valueOf(end.getLongitude()))
                .putExtra(EXTRA_END_NAME, endName)
                .putExtra(EXTRA_MODE, mode));
    }
}
