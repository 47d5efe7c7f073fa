/*
 * Gson request body with a member, merchant and channel code, each sent under its own field name.
 */
package com.garneren.business.ewallet.business.pay.request;

import com.google.gson.annotations.SerializedName;

public class ChannelSceneRequest {
    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("merchantNo")
    public String merchantNo;

    @SerializedName("channelCode")
    public String channelCode;

    /**
     * All three values are stored as given.
     */
    public ChannelSceneRequest(String memberNo, String merchantNo, String channelCode) {
        this.memberNo = memberNo;
        this.merchantNo = merchantNo;
        this.channelCode = channelCode;
    }
}
