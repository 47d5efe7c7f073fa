/*
 * Request body for sending an SMS code to a card's phone. It passes the member number to
 * AccountRequest's constructor and adds the account number and mobile, which Gson writes under
 * "bankAcctNo" and "mobile".
 */
package com.garneren.business.ewallet.business.bankcard.model.request;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.account.request.AccountRequest;

public class SendSmsRequest extends AccountRequest {

    @SerializedName("bankAcctNo")
    public String bankAcctNo;

    @SerializedName("mobile")
    public String mobile;

    public SendSmsRequest(String memberNo, String bankAcctNo, String mobile) {
        super(memberNo);
        this.bankAcctNo = bankAcctNo;
        this.mobile = mobile;
    }
}
