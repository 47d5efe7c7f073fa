/*
 * Request body that passes the member number to AccountRequest's constructor and adds the card
 * key, which Gson writes under "cardKey".
 */
package com.garneren.business.ewallet.business.bankcard.model.request;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.account.request.AccountRequest;

public class CardKeyRequest extends AccountRequest {

    @SerializedName("cardKey")
    public String cardKey;

    public CardKeyRequest(String memberNo, String cardKey) {
        super(memberNo);
        this.cardKey = cardKey;
    }
}
