package com.garneren.business.ewallet.business.pay.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a payment's confirmation: the order's status after it.
 */
public class PayResultResp {
    @SerializedName("orderId")
    public String orderId;

    @SerializedName("status")
    public String status;
}
