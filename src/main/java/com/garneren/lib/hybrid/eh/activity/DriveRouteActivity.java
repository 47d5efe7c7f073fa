/*
 * Reads a start and an end point from the intent and hands them on as a route, then closes without
 * showing anything. A route address is built for the map app first; if no activity of that app's
 * package resolves it, the same route is rebuilt as an address for the map service's web route
 * page and opened through HybridManager.openUrl in the web container. An empty start leaves it out
 * of both forms, so the map plans from the user's position.
 */
package com.garneren.lib.hybrid.eh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garneren.lib.hybrid.HybridManager;

/**
 * Hands a route (start and end as decimal latitude/longitude text, with names) to the AMap app,
 * or, without it, to AMap's route page in the web container, and closes. An empty start is the
 * user's position.
 */
public class DriveRouteActivity extends Activity {

    protected static final String EXTRA_START_LAT = "startLat";
    protected static final String EXTRA_START_LNG = "startLng";
    protected static final String EXTRA_START_NAME = "startName";
    protected static final String EXTRA_END_LAT = "endLat";
    protected static final String EXTRA_END_LNG = "endLng";
    protected static final String EXTRA_END_NAME = "endName";
    /**
     * car (default), bus, walk or ride.
     */
    protected static final String EXTRA_MODE = "mode";

    /**
     * Puts only the four coordinates in the intent, so the names reach onCreate as null (sent as
     * empty text) and the mode falls back to car.
     */
    public static void start(Context context, String startLat, String startLng, String endLat, String endLng) {
        Intent intent = new Intent(context, DriveRouteActivity.class)
                .putExtra(EXTRA_START_LAT, startLat)
                .putExtra(EXTRA_START_LNG, startLng)
                .putExtra(EXTRA_END_LAT, endLat)
                .putExtra(EXTRA_END_LNG, endLng);
        // A context that is not an Activity has no task to put the screen in, so the new task flag
        // is needed; from an Activity the screen joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent extras = getIntent();
        String startLat = extras.getStringExtra(EXTRA_START_LAT);
        String startLng = extras.getStringExtra(EXTRA_START_LNG);
        String startName = extras.getStringExtra(EXTRA_START_NAME);
        String endLat = extras.getStringExtra(EXTRA_END_LAT);
        String endLng = extras.getStringExtra(EXTRA_END_LNG);
        String endName = extras.getStringExtra(EXTRA_END_NAME);
        // A missing or empty mode becomes "car", which appMode turns into "0".
        String mode = TextUtils.isEmpty(extras.getStringExtra(EXTRA_MODE)) ? "car" : extras.getStringExtra(EXTRA_MODE);
        // Both start values must be present; with only one of them the start is dropped entirely
        // rather than sent half filled.
        boolean hasStart = !TextUtils.isEmpty(startLat) && !TextUtils.isEmpty(startLng);

        Uri.Builder app = Uri.parse("androidamap://route").buildUpon()
                .appendQueryParameter("sourceApplication", getPackageName());
        if (hasStart) {
            app.appendQueryParameter("slat", startLat)
                    .appendQueryParameter("slon", startLng)
                    .appendQueryParameter("sname", nameOr(startName));
        }
        app.appendQueryParameter("dlat", endLat)
                .appendQueryParameter("dlon", endLng)
                .appendQueryParameter("dname", nameOr(endName))
                .appendQueryParameter("dev", "0")
                .appendQueryParameter("t", appMode(mode));
        Intent amap = new Intent(Intent.ACTION_VIEW, app.build()).setPackage("com.autonavi.minimap");
        // A null result means no activity of that package handles the route address, so the web
        // route page is used instead.
        if (amap.resolveActivity(getPackageManager()) != null) {
            startActivity(amap);
        } else {
            Uri.Builder web = Uri.parse("https://uri.amap.com/navigation").buildUpon();
            if (hasStart) {
                // The web page takes "lng,lat,name" in one value, longitude first: lat "22.54",
                // lng "114.05" and name "A" give from=114.05,22.54,A.
                web.appendQueryParameter("from", startLng + "," + startLat + "," + nameOr(startName));
            }
            // The mode goes to the web page unchanged, whereas the app gets the number from
            // appMode.
            web.appendQueryParameter("to", endLng + "," + endLat + "," + nameOr(endName))
                    .appendQueryParameter("mode", mode)
                    .appendQueryParameter("src", getPackageName())
                    .appendQueryParameter("callnative", "0");
            HybridManager.getInstance().openUrl(this, web.build().toString());
        }
        // Runs on both paths, so this screen never stays on the back stack.
        finish();
    }

    /**
     * Keeps a missing name out of the query as the text "null", both in its own parameter and
     * inside the comma-joined web value.
     */
    private static String nameOr(String name) {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * The AMap app's route type: 0 car, 1 bus, 2 walk, 3 ride.
     */
    private static String appMode(String mode) {
        // Any other value, such as "drive", falls to default and is sent to the app as car.
        switch (mode) {
            case "bus":
                return "1";
            case "walk":
                return "2";
            case "ride":
                return "3";
            default:
                return "0";
        }
    }
}
