/*
 * Gson body for the phone verification request, with the id card, name, phone and submitted code.
 */
package com.garneren.business.cert.operatorauth;

import com.google.gson.annotations.SerializedName;

/*
 *@类描述:  运营商手机号验证 请求的参数
 */

public class PhoneVerifyReq {

    @SerializedName("idCard")
    public String idCard;

    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("verificationCode")
    public String verificationCode;
    @SerializedName("verificationType")
    public String verificationType;

    /**
     * Takes name before idCard, unlike the field order. verificationType is always
     * SMS_REAL_NAME_AUTH, matching what sendVerifyCode requests, so callers cannot choose it.
     */
    public PhoneVerifyReq(String name,String idCard,String phone,String verificationCode) {
        this.idCard = idCard;
        this.name = name;
        this.phone = phone;
        this.verificationCode = verificationCode;
        this.verificationType = "SMS_REAL_NAME_AUTH";
    }
}
