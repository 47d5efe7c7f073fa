/*
 * Gson wrapper for the card list reply; the JSON array under the key "list" is read into cards.
 */
package com.garneren.business.ewallet.business.bankcard.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankCardListResponse {
    @SerializedName("list")
    public List<BankCard> cards;
}
