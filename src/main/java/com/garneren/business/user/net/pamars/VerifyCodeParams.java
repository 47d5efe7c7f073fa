package com.garneren.business.user.net.pamars;

import com.google.gson.a.c;

/**
 * Built by UserNetwork.sendVerifyCode. The no-argument form leaves all three fields null.
 */
public class VerifyCodeParams {

    @c("mobile")
    public String mobile;

    @c("verificationType")
    public String verificationType;

    @c("preValidCode")
    public String preValidCode;

    public VerifyCodeParams(){

    }

    public VerifyCodeParams(String mobile, String verificationType, String preValidCode){
        this.mobile = mobile;
        this.verificationType = verificationType;
        this.preValidCode = preValidCode;
    }
}
