/*
 * Gson body of the identity check sent by verifyAccount: the user id and two fragments, under
 * their server keys.
 */
package com.garneren.business.ewallet.business.account.net.request;

import com.google.gson.annotations.SerializedName;

/**
 * The identity check: the two fragments come encrypted.
 */
public class VerifyAccountRequest {
    @SerializedName("userId")
    public String userId;

    @SerializedName("firstFourcardnumber")
    public String firstFourcardnumber;

    @SerializedName("lastSixicnumber")
    public String lastSixicnumber;

    /**
     * Stores the three values unchanged, so any encryption of the fragments is done before this
     * constructor is called.
     */
    public VerifyAccountRequest(String userId, String firstFourcardnumber, String lastSixicnumber) {
        this.userId = userId;
        this.firstFourcardnumber = firstFourcardnumber;
        this.lastSixicnumber = lastSixicnumber;
    }
}
