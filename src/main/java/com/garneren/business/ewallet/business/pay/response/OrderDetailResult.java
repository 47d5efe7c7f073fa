package com.garneren.business.ewallet.business.pay.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order as the server has it; status "SUCCESS" once paid, amount in fen,
 * createTime when it was made.
 */
public class OrderDetailResult implements Serializable {
    @SerializedName("orderId")
    public String orderId;

    @SerializedName("mchOrderNo")
    public String mchOrderNo;

    @SerializedName("amount")
    public long amount;

    @SerializedName("payType")
    public String payType;

    @SerializedName("payTypeName")
    public String payTypeName;

    @SerializedName("status")
    public String status;

    @SerializedName("createTime")
    public String createTime;
}
