/*
 * Gson request body naming an order by member, merchant order number, merchant and app id. Each
 * value keeps its field name as its JSON key.
 */
package com.garneren.business.ewallet.business.pay.request;

import com.google.gson.annotations.SerializedName;

public class PayRequest {
    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("mchOrderNo")
    public String mchOrderNo;

    @SerializedName("merchantNo")
    public String merchantNo;

    @SerializedName("appId")
    public String appId;

    /**
     * Values are stored unchanged.
     */
    public PayRequest(String memberNo, String mchOrderNo, String merchantNo, String appId) {
        this.memberNo = memberNo;
        this.mchOrderNo = mchOrderNo;
        this.merchantNo = merchantNo;
        this.appId = appId;
    }
}
