/*
 * Gson body of the bind-phone call: the member's user id and the phone number.
 */
package com.garneren.business.ewallet.business.account.net.request;

import com.google.gson.annotations.SerializedName;

public class BindPhoneRequest {
    @SerializedName("userId")
    public String userId;

    @SerializedName("phoneNum")
    public String phoneNum;
}
