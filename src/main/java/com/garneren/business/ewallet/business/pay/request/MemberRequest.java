/*
 * Gson request body carrying only the member number, as memberNo.
 */
package com.garneren.business.ewallet.business.pay.request;

import com.google.gson.annotations.SerializedName;

public class MemberRequest {
    @SerializedName("memberNo")
    public String memberNo;

    public MemberRequest(String memberNo) {
        this.memberNo = memberNo;
    }
}
