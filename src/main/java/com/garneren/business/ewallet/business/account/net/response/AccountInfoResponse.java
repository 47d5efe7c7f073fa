package com.garneren.business.ewallet.business.account.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the member has set a pay password and bound a card.
 */
public class AccountInfoResponse {
    @SerializedName("hasPayPwd")
    public boolean hasPayPwd;

    @SerializedName("cardCount")
    public int cardCount;
}
