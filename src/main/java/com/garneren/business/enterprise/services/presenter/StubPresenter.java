/*
 * Implements the SMS presenter contract but only stores the login view given to its constructor.
 */
package com.garneren.business.enterprise.services.presenter;

import com.garneren.business.enterprise.services.contract.UserContract;

public class StubPresenter implements UserContract.SmsPresenter {
    private UserContract.LoginView listener;

    public StubPresenter(UserContract.LoginView listener) {
        this.listener = listener;
    }
}
