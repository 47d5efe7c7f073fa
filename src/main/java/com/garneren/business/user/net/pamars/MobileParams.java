package com.garneren.business.user.net.pamars;

import com.google.gson.a.c;

public class MobileParams {
    @c("verificationCode")
    public String verificationCode;

    @c("verificationType")
    public String verificationType;

    @c("newMobile")
    public String newMobile;

    @c("oldMobile")
    public String oldMobile;

    @c("credential")
    public String credential;

    /**
     * Used by verifyMobile, which then sets only oldMobile. Everything else stays null.
     */
    public MobileParams (){

    }

    /**
     * Legality check form: only newMobile is set.
     */
    public MobileParams(String newMobile){
        this.newMobile = newMobile;
    }

    /**
     * newMobile comes first in the argument list, even though assignment order differs. credential
     * stays null.
     */
    public MobileParams (String newMobile, String verificationCode, String verificationType, String oldMobile){
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.newMobile = newMobile;
        this.oldMobile = oldMobile;
    }

    public MobileParams (String newMobile, String verificationCode, String verificationType, String oldMobile, String credential){
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.newMobile = newMobile;
        this.oldMobile = oldMobile;
        this.credential = credential;
    }
}
