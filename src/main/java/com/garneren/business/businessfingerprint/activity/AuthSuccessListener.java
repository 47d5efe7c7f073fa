package com.garneren.business.businessfingerprint.activity;

import com.garneren.business.businessfingerprint.ReleaseCallback;
import com.garneren.business.businessfingerprint.UserInfo2;

/**
 * Passes a successful login on to the host's onRelease.
 */
final class AuthSuccessListener implements UserInfo2.LoginListener {
    private final ReleaseCallback host;

    private AuthSuccessListener(ReleaseCallback host) {
        this.host = host;
    }

    static UserInfo2.LoginListener create(ReleaseCallback host) {
        return new AuthSuccessListener(host);
    }

    @Override
    public void onSuccess() {
        host.onRelease();
    }
}
