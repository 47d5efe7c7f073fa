package com.garneren.lib.base.user;

/**
 * The signed-in person as the pages see it. A signed-out user is still an IUser, whose
 * isLoggedIn() is false.
 */
public interface IUser {

    boolean isLoggedIn();

    /**
     * True once the user has passed at least one real-name certification.
     */
    boolean isCertified();

    IUserInfo getUserInfo();
}
