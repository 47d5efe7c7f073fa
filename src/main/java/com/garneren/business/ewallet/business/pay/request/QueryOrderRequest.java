/*
 * Gson request body locating an order by member, merchant order number and merchant. Unlike
 * PayRequest, it carries no app id.
 */
package com.garneren.business.ewallet.business.pay.request;

import com.google.gson.annotations.SerializedName;

public class QueryOrderRequest {
    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("mchOrderNo")
    public String mchOrderNo;

    @SerializedName("merchantNo")
    public String merchantNo;

    public QueryOrderRequest(String memberNo, String mchOrderNo, String merchantNo) {
        this.memberNo = memberNo;
        this.mchOrderNo = mchOrderNo;
        this.merchantNo = merchantNo;
    }
}
