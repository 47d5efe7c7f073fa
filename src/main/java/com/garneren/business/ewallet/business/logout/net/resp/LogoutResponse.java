package com.garneren.business.ewallet.business.logout.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to the wallet's sign-out.
 */
public class LogoutResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("msg")
    public String msg;
}
