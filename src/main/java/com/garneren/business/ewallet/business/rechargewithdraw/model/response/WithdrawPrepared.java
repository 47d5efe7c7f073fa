package com.garneren.business.ewallet.business.rechargewithdraw.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A withdrawal as the server would make it (fen): what arrives after the fee.
 */
public class WithdrawPrepared {
    @SerializedName("amount")
    public long amount;

    @SerializedName("realAmount")
    public long realAmount;

    @SerializedName("fee")
    public long fee;
}
