package com.garneren.lib.openplatform.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Whether the user has authorised the app, and the user data types it asks for or holds.
 */
public class AuthResp {
    @SerializedName("authorized")
    public boolean authorized;
    @SerializedName("userDataTypes")
    public List<String> userDataTypes;
}
