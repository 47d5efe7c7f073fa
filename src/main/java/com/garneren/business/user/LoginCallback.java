package com.garneren.business.user;

/**
 * Result of one sign-in started by UserManager.toLogin / requireLogin.
 */
public interface LoginCallback {

    void onLoginSuccess();

    void onLoginFailed();

    void onLoginCancled();
}
