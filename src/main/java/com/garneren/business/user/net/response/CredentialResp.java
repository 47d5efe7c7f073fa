package com.garneren.business.user.net.response;

import com.google.gson.a.c;

/**
 * Returned by sendCheckMessage. credential stays null unless the response sets it.
 */
public class CredentialResp {
    @c("credential")
    public String credential;  //认证码

}
