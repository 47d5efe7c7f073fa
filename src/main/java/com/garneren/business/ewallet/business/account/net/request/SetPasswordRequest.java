/*
 * Gson body of the set-password call: the user id, the new password and a token.
 */
package com.garneren.business.ewallet.business.account.net.request;

import com.google.gson.annotations.SerializedName;

public class SetPasswordRequest {
    @SerializedName("userId")
    public String userId;

    @SerializedName("password")
    public String password;

    @SerializedName("token")
    public String token;
}
