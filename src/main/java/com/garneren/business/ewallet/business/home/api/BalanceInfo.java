/*
 * Holds the balance reply, which Gson fills from the balance and withdrawAmt keys; Serializable
 * lets the object be passed to other screens.
 */
package com.garneren.business.ewallet.business.home.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BalanceInfo implements Serializable {

    @SerializedName("balance")
    public long balance;

    @SerializedName("withdrawAmt")
    public long withdrawAmt;


    /**
     * Divides the long amount by 100 as a double, so a withdrawAmt of 12345 gives 123.45.
     */
    public double getWithdrawAmtYuan() {
        return withdrawAmt/100.00;
    }
}
