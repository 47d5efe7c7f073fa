package com.garneren.lib.userbase.user.config;

import com.garneren.lib.userbase.user.util.UserUrlManager;

/**
 * The service agreement and privacy agreement shown before first use; the addresses are
 * UserUrlManager's.
 */
public class AgreementConfig {

    public static AgreementConfig getInstance() {
        return Holder.INSTANCE;
    }

    private AgreementConfig() {
    }

    public String getServiceAgreementUrl() {
        return UserUrlManager.getInstance().getServiceAgreementUrl();
    }

    public String getPrivacyAgreementUrl() {
        return UserUrlManager.getInstance().getPrivacyPolicyUrl();
    }

    private static final class Holder {
        private static final AgreementConfig INSTANCE = new AgreementConfig();
    }
}
