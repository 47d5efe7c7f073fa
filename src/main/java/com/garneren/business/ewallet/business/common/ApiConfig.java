package com.garneren.business.ewallet.business.common;

import com.garneren.lib.base.AppProxy;

/**
 * Base URL of the wallet's server: the app host, with the trailing slash the paths are appended to.
 */
public class ApiConfig {

    public static String getBaseUrl() {
        return AppProxy.getInstance().getHost() + "/";
    }

    public static String baseUrl() {
        return getBaseUrl();
    }
}
