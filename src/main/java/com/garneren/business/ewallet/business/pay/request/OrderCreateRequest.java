/*
 * Gson request body with no constructor: callers set each field, and an amount left unset goes as
 * 0.
 */
package com.garneren.business.ewallet.business.pay.request;

import com.google.gson.annotations.SerializedName;

public class OrderCreateRequest {
    @SerializedName("merchantNo")
    public String merchantNo;

    @SerializedName("mchOrderNo")
    public String mchOrderNo;

    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("amount")
    public long amount;

    @SerializedName("appId")
    public String appId;
}
