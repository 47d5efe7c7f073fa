package com.garneren.lib.router.interceptor;

import android.app.Activity;

import java.util.Map;

/**
 * The gate a route passes before its handler acts. No route is held back: every route proceeds.
 */
public class RouteInterceptor {
    private static final RouteInterceptor INSTANCE = new RouteInterceptor();

    public static RouteInterceptor getInstance() {
        return INSTANCE;
    }

    public void intercept(Activity activity, String value, Map<String, String> params, Callback callback) {
        callback.proceed(activity, value, params);
    }

    public interface Callback {
        void proceed(Activity activity, String value, Map<String, String> params);
    }
}
