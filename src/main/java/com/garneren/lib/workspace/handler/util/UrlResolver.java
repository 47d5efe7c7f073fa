package com.garneren.lib.workspace.handler.util;

import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;

/**
 * Fills the host placeholders of configured urls: "{h5UrlRoot}" becomes the H5 host and "{host}"
 * the API host, e.g. "{h5UrlRoot}/app/feature/x/#/" gives "https://h5.example/app/feature/x/#/".
 */
public class UrlResolver {

    public static final String H5_URL_ROOT = "{h5UrlRoot}";
    public static final String HOST = "{host}";

    public static String resolve(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains(H5_URL_ROOT)) {
            url = url.replace(H5_URL_ROOT, AppProxy.getInstance().getH5Host());
        }
        if (url.contains(HOST)) {
            url = url.replace(HOST, AppProxy.getInstance().getHost());
        }
        return url;
    }
}
