/*
 * Response payload of sendCheckMessage, holding the credential string returned by the server.
 */
package com.garneren.business.user.net.response;

import com.google.gson.annotations.SerializedName;

public class CredentialResp {
    @SerializedName("credential")
    public String credential;  //认证码

}
