package com.garneren.lib.widget.tangram.util;

import android.net.Uri;

import java.util.HashMap;

/**
 * The query parameters of a URL as a map the caller may add to, e.g. "/a/b?x=1&y=2" gives
 * {x=1, y=2}.
 */
public class UrlParamUtil {

    public static HashMap<String, String> parseParams(String url) {
        HashMap<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
