package com.garneren.business.ewallet.business.pay.response;

import com.google.gson.annotations.SerializedName;

/**
 * A contract (entrusted payment) applied for: its id.
 */
public class PreEntrustResp {
    @SerializedName("preEntrustId")
    public String preEntrustId;
}
