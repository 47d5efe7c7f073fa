/*
 * Gson request body pairing a member number with a payment password, both set by the constructor
 * and serialized under their field names.
 */
package com.garneren.business.ewallet.business.pwd.model.request;

import com.google.gson.annotations.SerializedName;

public class PayPwdRequest {
    @SerializedName("memberNo")
    public String memberNo;
    @SerializedName("payPwd")
    public String payPwd;       //支付密码
    public PayPwdRequest(String memberNo, String payPwd) {
        this.memberNo = memberNo;
        this.payPwd = payPwd;
    }

}
