/*
 * Gson body for the send-code request, pairing a mobile number with a verificationType;
 * OperatorAuthRepository passes SMS_REAL_NAME_AUTH.
 */
package com.garneren.business.cert.operatorauth;

import com.google.gson.annotations.SerializedName;

/**
 * 发送验证码 请求的参数
 */
public class SendCodeReq {

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("verificationType")
    public String verificationType;

    public SendCodeReq(String mobile, String verificationType) {
        this.mobile = mobile;
        this.verificationType = verificationType;
    }

}
