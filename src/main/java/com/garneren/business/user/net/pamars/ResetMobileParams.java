package com.garneren.business.user.net.pamars;

import com.google.gson.a.c;

/**
 * Caller-built body for resetMobile. It is sent without any user token.
 */
public class ResetMobileParams {
    @c("newMobile")
    public String newMobile;

    @c("credential")
    public String credential;

    @c("messageCode")
    public String messageCode;

    public ResetMobileParams(String newMobile, String credential, String messageCode) {
        this.newMobile = newMobile;
        this.credential = credential;
        this.messageCode = messageCode;
    }
}
