/*
 * Gson request body with the same three fields and JSON keys as ChannelSceneRequest: member,
 * merchant and channel code.
 */
package com.garneren.business.ewallet.business.pay.request;

import com.google.gson.annotations.SerializedName;

public class MemberSceneRequest {
    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("merchantNo")
    public String merchantNo;

    @SerializedName("channelCode")
    public String channelCode;

    public MemberSceneRequest(String memberNo, String merchantNo, String channelCode) {
        this.memberNo = memberNo;
        this.merchantNo = merchantNo;
        this.channelCode = channelCode;
    }
}
