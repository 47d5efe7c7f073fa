/*
 * Request body shared by the legality check, rebinding and verification of a mobile number. Its
 * constructors set growing subsets of the five Gson-keyed fields and leave the rest null.
 */
package com.garneren.business.user.net.pamars;

import com.google.gson.annotations.SerializedName;

public class MobileParams {
    @SerializedName("verificationCode")
    public String verificationCode;

    @SerializedName("verificationType")
    public String verificationType;

    @SerializedName("newMobile")
    public String newMobile;

    @SerializedName("oldMobile")
    public String oldMobile;

    @SerializedName("credential")
    public String credential;

    /**
     * Leaves every field null; verifyMobile assigns oldMobile afterwards.
     */
    public MobileParams (){

    }

    public MobileParams(String newMobile){
        this.newMobile = newMobile;
    }

    /**
     * The arguments come in the order newMobile, verificationCode, verificationType, oldMobile,
     * which differs from the field order; credential stays null.
     */
    public MobileParams (String newMobile, String verificationCode, String verificationType, String oldMobile){
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.newMobile = newMobile;
        this.oldMobile = oldMobile;
    }

    /**
     * Takes the same order as the four-argument constructor, with credential appended last.
     */
    public MobileParams (String newMobile, String verificationCode, String verificationType, String oldMobile, String credential){
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.newMobile = newMobile;
        this.oldMobile = oldMobile;
        this.credential = credential;
    }
}
