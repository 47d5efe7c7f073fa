package com.garneren.lib.openplatform.resp;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The user data the app may read: one value per authorised data type.
 */
public class UserInfoResp {
    @SerializedName("openId")
    public String openId;
    @SerializedName("userData")
    public Map<String, String> userData;
}
