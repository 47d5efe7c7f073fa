/*
 * Gson request body for paying an order with a card, carrying card key, merchant order number,
 * trade type and amount under the annotated keys. All four are set once through the constructor;
 * amount is a long, and no unit conversion is applied here.
 */
package com.garneren.business.ewallet.business.bankcard.model.request;

import com.google.gson.annotations.SerializedName;

public class PayOrderRequest {
    @SerializedName("cardKey")
    public String cardKey;
    @SerializedName("mchOrderNo")
    public String mchOrderNo;
    @SerializedName("tradeType")
    public String tradeType;
    @SerializedName("amount")
    public long amount;

    public PayOrderRequest(String cardKey, String mchOrderNo, String tradeType, long amount) {
        this.cardKey = cardKey;
        this.mchOrderNo = mchOrderNo;
        this.tradeType = tradeType;
        this.amount = amount;
    }
}
