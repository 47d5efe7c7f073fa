/*
 * Response payload in which the JSON key isPaymentCancel maps to the paymentCancel flag, which
 * stays false when the key is absent.
 */
package com.garneren.business.user.net.response;

import com.google.gson.annotations.SerializedName;

public class CancelPaymentResp {

    @SerializedName("isPaymentCancel")
    public boolean paymentCancel;
}
