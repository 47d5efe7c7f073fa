/*
 * Describes the signed-in user: identity, token and profile getters, login and lock state, hooks
 * for activity results and login listeners, and logout. EMPTY answers as a signed-out, unlocked
 * user and ignores every action.
 */
package com.garneren.business.businessfingerprint;

import android.app.Activity;
import android.os.Bundle;

public interface UserInfo {

    String getUserId();

    boolean isLoggedIn();

    String getAccessToken();

    String getHeadImg();

    String getUserName();

    String getPhoneNumber();

    String getSecurityLevel();

    boolean isLocked();

    void handleActivityResult(Activity activity, int requestCode, Bundle data);


    /**
     * Listeners added to EMPTY are dropped, so their onSuccess never runs.
     */
    void addLoginListener(LoginListener listener);

    interface LoginListener {
        void onSuccess();
    }


    void logout();

    /**
     * Getters return empty text except getSecurityLevel, and the void methods do nothing.
     */
    UserInfo EMPTY = new UserInfo() {

        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public boolean isLoggedIn() {
            return false;
        }

        @Override
        public String getAccessToken() {
            return "";
        }

        @Override
        public String getHeadImg() {
            return "";
        }

        @Override
        public String getUserName() {
            return "";
        }

        @Override
        public String getPhoneNumber() {
            return "";
        }

        @Override
        public String getSecurityLevel() {
            // The only getter of EMPTY that returns non-empty text.
            return "1";
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public void handleActivityResult(Activity activity, int requestCode, Bundle data) {

        }

        @Override
        public void addLoginListener(LoginListener listener) {

        }

        @Override
        public void logout() {
        }

    };

}
