/*
 * Builds the full addresses of the service-agreement and privacy pages by appending fixed
 * hash-route paths to the H5 host from AppProxy. The host is read on every call, so a host change
 * shows up in the next address.
 */
package com.garneren.lib.userbase.user.util;

import com.garneren.lib.base.AppProxy;

/**
 * Addresses of the user module's H5 pages, under the app's H5 host.
 */
public class UserUrlManager {

    /**
     * Appended as-is, so the host must not end with a slash to avoid a double one.
     */
    private static final String SERVICE_AGREEMENT_PATH = "/app/feature/agreement/#/service";
    private static final String PRIVACY_POLICY_PATH = "/app/feature/agreement/#/privacy";

    public static UserUrlManager getInstance() {
        return Holder.INSTANCE;
    }

    private UserUrlManager() {
    }

    public String getServiceAgreementUrl() {
        return AppProxy.getInstance().getH5Host() + SERVICE_AGREEMENT_PATH;
    }

    public String getPrivacyPolicyUrl() {
        return AppProxy.getInstance().getH5Host() + PRIVACY_POLICY_PATH;
    }

    private static final class Holder {
        private static final UserUrlManager INSTANCE = new UserUrlManager();
    }
}
