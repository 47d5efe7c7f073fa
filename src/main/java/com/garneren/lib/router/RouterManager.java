package com.garneren.lib.router;

import android.app.Activity;

import java.util.Map;

/**
 * The app's entry for opening a URL of any kind (web page, page path, scheme); RouteDispatcher
 * decides where it goes.
 */
public class RouterManager {

    private static final RouterManager instance = new RouterManager();

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return instance;
    }

    public void open(Activity activity, String url, Map<String, String> params) {
        RouteDispatcher.getInstance().openUrl(activity, url, params);
    }

    public void openUrl(Activity activity, String url, Map<String, String> params) {
        RouteDispatcher.getInstance().openUrl(activity, url, params);
    }

    public void navigate(Activity activity, String url, Map<String, String> params) {
        RouteDispatcher.getInstance().openUrl(activity, url, params);
    }
}
