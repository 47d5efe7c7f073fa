package com.garneren.lib.openplatform.resp;

import com.google.gson.annotations.SerializedName;

/**
 * The init code the platform issues to a mini app; fetchAppInfo and requestToken take it back.
 */
public class InitCodeResp {
    @SerializedName("initCode")
    public String initCode;
}
