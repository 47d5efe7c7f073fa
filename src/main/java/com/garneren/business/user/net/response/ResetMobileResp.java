/*
 * Response payload of resetMobile, in which the JSON key isSuccess maps to success, which stays
 * false when the key is absent.
 */
package com.garneren.business.user.net.response;

import com.google.gson.annotations.SerializedName;

public class ResetMobileResp {

    @SerializedName("isSuccess")
    public boolean success;
}
