package com.garneren.business.user.net.response;

import com.google.gson.a.c;

public class ResetMobileResp {

    /**
     * Primitive field, so success reads false unless the response sets it.
     */
    @c("isSuccess")
    public boolean success;
}
