/*
 * Adapts a ReleaseCallback to UserInfo.LoginListener, so that a successful login is passed on as
 * an onRelease call on the host given to create.
 */
package com.garneren.business.businessfingerprint.activity;

import com.garneren.business.businessfingerprint.ReleaseCallback;
import com.garneren.business.businessfingerprint.UserInfo;

final class AuthSuccessListener implements UserInfo.LoginListener {
    private final ReleaseCallback host;

    private AuthSuccessListener(ReleaseCallback host) {
        this.host = host;
    }

    static UserInfo.LoginListener create(ReleaseCallback host) {
        return new AuthSuccessListener(host);
    }

    @Override
    public void onSuccess() {
        host.onRelease();
    }
}
