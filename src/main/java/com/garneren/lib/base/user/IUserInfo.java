package com.garneren.lib.base.user;

/**
 * Profile fields of a user.
 */
public interface IUserInfo {

    /**
     * Real name, set by certification.
     */
    String getUserName();

    String getNickName();

    /**
     * "1" when the user has chosen to be shown by nickname.
     */
    String getNickNameStatus();

    /**
     * Head image URL.
     */
    String getHeadImg();

    /**
     * "1" male, "2" female.
     */
    String getSex();
}
