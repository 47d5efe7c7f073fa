package com.garneren.business.ewallet.business.account.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * The member's balance (fen) and masked name and phone.
 */
public class AccountDetailResponse {
    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("userName")
    public String userName;

    @SerializedName("phone")
    public String phone;

    @SerializedName("balance")
    public long balance;
}
