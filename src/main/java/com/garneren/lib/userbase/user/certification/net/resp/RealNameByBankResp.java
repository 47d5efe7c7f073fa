package com.garneren.lib.userbase.user.certification.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The accepted bank-card real-name check: the order the SMS code confirms.
 */
public class RealNameByBankResp implements Serializable {

    @SerializedName("orderNo")
    public String orderNo;
}
