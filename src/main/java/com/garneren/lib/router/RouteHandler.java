package com.garneren.lib.router;

import android.app.Activity;

import java.util.Map;

/**
 * Opens one kind of route. Registered under a key in HandlerRegistry; RouteDispatcher passes the
 * whole URL as key and the caller's params, which may be null.
 */
public interface RouteHandler {
    void handle(Activity activity, String key, Map<String, String> params);
}
