/*
 * Gson fills status from the reply's status key, and leaves it null if the key is absent.
 */
package com.garneren.business.ewallet.business.pay.response;

import com.google.gson.annotations.SerializedName;

/**
 * A contract's status.
 */
public class StatusResp {
    @SerializedName("status")
    public String status;
}
