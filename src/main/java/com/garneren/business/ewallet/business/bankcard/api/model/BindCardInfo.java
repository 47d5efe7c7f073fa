/*
 * Gson model of a bound card, read from its cardKey, bankName and bankAcctNo keys.
 */
package com.garneren.business.ewallet.business.bankcard.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A card bound for quick pay.
 */
public class BindCardInfo {
    @SerializedName("cardKey")
    public String cardKey;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("bankAcctNo")
    public String bankAcctNo;
}
