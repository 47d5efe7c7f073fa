/*
 * A finished withdrawal as the server reports it. Its getters give display values: the apply and
 * arrival times, the amounts formatted with two decimals, and the bank name with the masked
 * account number.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.model.response;

import com.garneren.business.ewallet.common.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A withdrawal made (fen): when it was applied for and when it is due to arrive, and at which card.
 */
public class WithdrawResult implements Serializable {
    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("applyTime")
    public String applyTime;

    @SerializedName("arriveTime")
    public String arriveTime;

    @SerializedName("amount")
    public long amount;

    @SerializedName("fee")
    public long fee;

    @SerializedName("realAmount")
    public long realAmount;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("bankAcctNo")
    public String bankAcctNo;

    /**
     * Same value as applyTime.
     */
    public String getFirstValue() {
        return applyTime;
    }

    /**
     * Same value as arriveTime.
     */
    public String getSecondValue() {
        return arriveTime;
    }

    /**
     * Formats the fen amount with two decimals.
     */
    public String getMoney() {
        return StringUtils.formatAmount(amount, 2);
    }

    public String getFee() {
        return StringUtils.formatAmount(fee, 2);
    }

    public String getRealMoney() {
        return StringUtils.formatAmount(realAmount, 2);
    }

    /**
     * The masked account is appended in parentheses only if mask returns non-empty; otherwise the
     * bank name stands alone.
     */
    public String getBankName() {
        String tail = StringUtils.mask(bankAcctNo, 4);
        return bankName + (StringUtils.isEmpty(tail) ? "" : " (" + tail + ")");
    }
}
