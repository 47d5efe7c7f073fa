package com.garneren.lib.userbase.user.certification.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a certification chain: the certification type it asks for.
 */
public class AuthChainItem {

    @SerializedName("certType")
    public String certType;
}
