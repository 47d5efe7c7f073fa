package com.garneren.business.ewallet.business.pay.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's number of an order it created.
 */
public class OrderNoResp {
    @SerializedName("orderNo")
    public String orderNo;
}
