/*
 * Request body for sendVerifyCode with the Gson keys mobile, verificationType and preValidCode.
 */
package com.garneren.business.user.net.pamars;

import com.google.gson.annotations.SerializedName;

public class VerifyCodeParams {

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("verificationType")
    public String verificationType;

    @SerializedName("preValidCode")
    public String preValidCode;

    /**
     * Leaves all three fields null until they are assigned directly.
     */
    public VerifyCodeParams(){

    }

    public VerifyCodeParams(String mobile, String verificationType, String preValidCode){
        this.mobile = mobile;
        this.verificationType = verificationType;
        this.preValidCode = preValidCode;
    }
}
