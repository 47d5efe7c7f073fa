package com.garneren.business.ewallet.business.pay.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the server to complete the payment of an order: by the pay password (sign), or by the
 * union quick pay order and its SMS code.
 */
public class ConfirmPayRequest {
    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("mchOrderNo")
    public String mchOrderNo;

    @SerializedName("sign")
    public String sign;

    @SerializedName("payType")
    public String payType;

    @SerializedName("unionOrderId")
    public String unionOrderId;

    @SerializedName("paydate")
    public String paydate;

    @SerializedName("statementType")
    public String statementType;

    @SerializedName("unionVerifyCode")
    public String unionVerifyCode;

    public ConfirmPayRequest(String memberNo, String mchOrderNo, String sign, String payType) {
        this.memberNo = memberNo;
        this.mchOrderNo = mchOrderNo;
        this.sign = sign;
        this.payType = payType;
    }
}
