package com.garneren.business.user.net.response;

import com.google.gson.a.c;

/**
 * Shared result of the legality, rebind and verify-mobile calls. Fields stay null unless set.
 */
public class MobileCheckResp {
    @c("preValidCode")
    public String preValidCode;

    @c("mobile")
    public String mobile;
}
