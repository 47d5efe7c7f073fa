/*
 * Builds the full account URLs by appending each fixed path to ApiConfig.getBaseUrl(). The base is
 * read again on every call, so a change of host is seen at once; for a host h, accountDetailPath
 * gives h/api/account/queryAccountDetail.
 */
package com.garneren.business.ewallet.business.account.net;

import com.garneren.business.ewallet.business.common.ApiConfig;

/**
 * The account paths of the wallet's server.
 */
public class AccountApiPaths {

    public static String accountDetailPath() {
        return ApiConfig.getBaseUrl() + "api/account/queryAccountDetail";
    }

    public static String accountInfoPath() {
        return ApiConfig.getBaseUrl() + "api/account/queryAccountInfo";
    }

    public static String userProfilePath() {
        return ApiConfig.getBaseUrl() + "api/account/queryUserProfile";
    }

    public static String verifyAccountPath() {
        return ApiConfig.getBaseUrl() + "api/account/verifyIdentity";
    }

    public static String setPasswordPath() {
        return ApiConfig.getBaseUrl() + "api/account/setPayPwd";
    }

    public static String bindPhonePath() {
        return ApiConfig.getBaseUrl() + "api/account/bindPhone";
    }
}
