/*
 * Gson form of the platform's token answer: the token and its expiresIn value.
 */
package com.garneren.lib.openplatform.resp;

import com.google.gson.annotations.SerializedName;

public class TokenResp {
    @SerializedName("token")
    public String token;
    @SerializedName("expiresIn")
    public long expiresIn;
}
