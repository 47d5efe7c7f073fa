package com.garneren.business.ewallet.business.pay.response;

import com.google.gson.annotations.SerializedName;

/**
 * What the pay screen shows of an order: its merchant, subject and amount (fen).
 */
public class PayContextBean {
    @SerializedName("merchantName")
    public String merchantName;

    @SerializedName("subject")
    public String subject;

    @SerializedName("amount")
    public long amount;

    @SerializedName("status")
    public String status;
}
