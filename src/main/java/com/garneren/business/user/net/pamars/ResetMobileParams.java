/*
 * Request body for resetMobile, carrying the new number, a credential and a message code under the
 * Gson keys newMobile, credential and messageCode.
 */
package com.garneren.business.user.net.pamars;

import com.google.gson.annotations.SerializedName;

public class ResetMobileParams {
    @SerializedName("newMobile")
    public String newMobile;

    @SerializedName("credential")
    public String credential;

    @SerializedName("messageCode")
    public String messageCode;

    public ResetMobileParams(String newMobile, String credential, String messageCode) {
        this.newMobile = newMobile;
        this.credential = credential;
        this.messageCode = messageCode;
    }
}
