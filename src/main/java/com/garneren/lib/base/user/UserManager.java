package com.garneren.lib.base.user;

import android.content.Context;

/**
 * Access to the signed-in user, handed out by AppProxy.getUserManager(). getUser() never returns
 * null: signed out, it is an empty User.
 */
public interface UserManager {

    User getUser();

    /**
     * Stores changed fields of the signed-in user.
     */
    void updateUser(User user);

    boolean isLoggedIn();

    boolean isCertified();

    String getToken();

    String getUserId();

    String getMobileNo();

    String getUserName();

    String getCertType();

    /**
     * Signs the user out.
     */
    void exitUser(Context context);
}
