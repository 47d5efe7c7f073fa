package com.garneren.lib.openplatform.resp;

import com.google.gson.annotations.SerializedName;

/**
 * The user's id for this app once bound.
 */
public class BindResp {
    @SerializedName("openId")
    public String openId;
}
