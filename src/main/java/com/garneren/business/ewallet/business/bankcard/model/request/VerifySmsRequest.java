/*
 * Request body that pairs a card's account number with the SMS code the user entered, on top of
 * the member number given to AccountRequest's constructor. Gson writes them under "bankAcctNo" and
 * "smsCode".
 */
package com.garneren.business.ewallet.business.bankcard.model.request;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.account.request.AccountRequest;

public class VerifySmsRequest extends AccountRequest {

    @SerializedName("bankAcctNo")
    public String bankAcctNo;

    @SerializedName("smsCode")
    public String smsCode;


    public VerifySmsRequest(String memberNo, String bankAcctNo, String smsCode) {
        super(memberNo);
        this.bankAcctNo = bankAcctNo;
        this.smsCode = smsCode;
    }

}
