package com.garneren.business.user.net.response;

import com.google.gson.a.c;

public class CancelPaymentResp {

    /**
     * Primitive field, so paymentCancel reads false unless the response sets it.
     */
    @c("isPaymentCancel")
    public boolean paymentCancel;
}
