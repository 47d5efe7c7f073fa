/*
 * Gson model of a payment reply; the JSON key "paydate" is read into payDate, alongside
 * unionOrderId.
 */
package com.garneren.business.ewallet.business.bankcard.model;

import com.google.gson.annotations.SerializedName;

public class PayResult {
    @SerializedName("paydate")
    public String payDate;

    @SerializedName("unionOrderId")
    public String unionOrderId;
}
