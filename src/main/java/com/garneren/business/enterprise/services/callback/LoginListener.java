/*
 * Receives the outcome of a login started through LegalUserManager.startLogin.
 */
package com.garneren.business.enterprise.services.callback;

public interface LoginListener {

    void onLoginSuccess();

    void onLoginCancled();

    void onLoginFailed();
}
