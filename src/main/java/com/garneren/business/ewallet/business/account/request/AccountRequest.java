/*
 * Gson body naming one wallet member by member number; the account queries of AccountApiService
 * send it.
 */
package com.garneren.business.ewallet.business.account.request;

import com.google.gson.annotations.SerializedName;

/**
 * A request about one wallet member.
 */
public class AccountRequest {
    @SerializedName("memberNo")
    public String memberNo;

    public AccountRequest(String memberNo) {
        this.memberNo = memberNo;
    }
}
