package com.garneren.business.user.net.pamars;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * UserNetwork.sendCheckMessage puts its preValidCode argument into credential here.
 */
public class SMSNewParams implements Serializable {

    @c("newMobile")
    public String newMobile;

    @c("credential")
    public String credential;

    public SMSNewParams(String newMobile, String credential) {
        this.newMobile = newMobile;
        this.credential = credential;
    }
}
