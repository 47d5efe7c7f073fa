package com.garneren.lib.userbase.user.config;

import com.garneren.lib.base.AppProxy;

/**
 * Addresses of the user module's requests that take a full URL, under the app's host.
 */
public class UserUrlConfig {

    private static final String OPERATOR_AUTH_PATH = "/api/platform/cert/operatorAuth";

    public static UserUrlConfig getInstance() {
        return Holder.INSTANCE;
    }

    private UserUrlConfig() {
    }

    /**
     * The carrier (operator) certification of name, ID number and phone.
     */
    public String getOperatorAuthUrl() {
        return AppProxy.getInstance().getHost() + OPERATOR_AUTH_PATH;
    }

    private static final class Holder {
        private static final UserUrlConfig INSTANCE = new UserUrlConfig();
    }
}
