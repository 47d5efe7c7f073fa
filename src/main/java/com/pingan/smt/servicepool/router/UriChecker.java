package com.pingan.smt.servicepool.router;

import android.net.Uri;

/**
 * Tells which addresses are services the router opens: web services (http, https) and the app's
 * named services (smt://name).
 */
public class UriChecker {

    public static boolean isServiceUrl(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "smt".equals(scheme);
    }
}
