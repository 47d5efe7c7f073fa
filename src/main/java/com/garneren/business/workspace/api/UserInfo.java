package com.garneren.business.workspace.api;

/**
 * The user a config request is made for.
 */
public class UserInfo {
    private String phoneNumber;
    private String userName;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
