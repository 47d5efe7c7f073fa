/*
 * Response payload of the legality, rebinding and verification calls, holding preValidCode and
 * mobile; preValidCode uses the same key that VerifyCodeParams sends.
 */
package com.garneren.business.user.net.response;

import com.google.gson.annotations.SerializedName;

public class MobileCheckResp {
    @SerializedName("preValidCode")
    public String preValidCode;

    @SerializedName("mobile")
    public String mobile;
}
