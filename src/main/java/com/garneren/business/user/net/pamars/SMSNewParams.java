/*
 * Request body for sendCheckMessage with the keys newMobile and credential;
 * UserNetwork.sendCheckMessage places its preValidCode argument into credential. The class also
 * implements Serializable.
 */
package com.garneren.business.user.net.pamars;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SMSNewParams implements Serializable {

    @SerializedName("newMobile")
    public String newMobile;

    @SerializedName("credential")
    public String credential;

    public SMSNewParams(String newMobile, String credential) {
        this.newMobile = newMobile;
        this.credential = credential;
    }
}
