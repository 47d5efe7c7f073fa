/*
 * Builds the balance endpoint by appending a path directly to ApiConfig's base URL, so that base
 * must end with a slash.
 */
package com.garneren.business.ewallet.business.home.api;

import com.garneren.business.ewallet.business.common.ApiConfig;

public class HomeUrls {

    public static String balanceUrl() {
        return ApiConfig.getBaseUrl() + "api/query_balance";
    }

}
