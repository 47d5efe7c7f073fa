package com.garneren.lib.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * Opens a URL by its form. The handler registered in HandlerRegistry under the URL's key gets the
 * whole URL and the params:
 * "http://" and "https://" go to "httpKeyId", "event://" to "eventKeyId", "smt://name" to "name",
 * "alipay...", "weixin:" and "miniapps..." to "defaultKeyId", and any other URL to the URL itself.
 * A URL without a handler that is a page path ("/weather/detail/main?cityName=x") opens that
 * ARouter page, its query parameters and then params as String extras.
 */
public class RouteDispatcher {

    private static final String TAG = "RouteDispatcher";

    private static final RouteDispatcher instance = new RouteDispatcher();

    private RouteDispatcher() {
    }

    public static RouteDispatcher getInstance() {
        return instance;
    }

    public void openUrl(Activity activity, String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "empty url");
            return;
        }
        RouteHandler handler = HandlerRegistry.getInstance().get(keyOf(url));
        if (handler != null) {
            handler.handle(activity, url, params);
            return;
        }
        if (url.startsWith("/")) {
            Uri uri = Uri.parse(url);
            Postcard postcard = ARouter.getInstance().build(uri.getPath());
            for (String name : uri.getQueryParameterNames()) {
                postcard.withString(name, uri.getQueryParameter(name));
            }
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    postcard.withString(entry.getKey(), entry.getValue());
                }
            }
            postcard.navigation(activity);
            return;
        }
        Log.w(TAG, "no route for " + url);
    }

    private static String keyOf(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return "httpKeyId";
        }
        if (url.startsWith("event://")) {
            return "eventKeyId";
        }
        if (url.startsWith("smt://")) {
            String name = url.substring("smt://".length());
            int end = name.indexOf('?');
            if (end >= 0) {
                name = name.substring(0, end);
            }
            end = name.indexOf('/');
            if (end >= 0) {
                name = name.substring(0, end);
            }
            return name;
        }
        if (url.startsWith("alipay") || url.startsWith("weixin:") || url.startsWith("miniapps")) {
            return "defaultKeyId";
        }
        return url;
    }
}
