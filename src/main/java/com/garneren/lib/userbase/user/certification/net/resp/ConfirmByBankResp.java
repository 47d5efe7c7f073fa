package com.garneren.lib.userbase.user.certification.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * The confirmed bank-card certification: the certification types the user now holds.
 */
public class ConfirmByBankResp {

    @SerializedName("certificationType")
    public String certificationType;
}
