/*
 * Gson model of a card's detail record, implementing BankCardInfo for the same display as
 * BankCard. Logo, number, name, background and watermark come from fields. Type, both limit texts
 * and the support flag are fixed values, and the icon is always null. BankCard.toDetail builds one
 * of these from a list entry.
 */
package com.garneren.business.ewallet.business.bankcard.model;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.bankcard.list.BankCardInfo;
import com.garneren.business.ewallet.common.utils.StringUtils;

public class BankCardDetail implements BankCardInfo {
    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("bankAcctNo")
    public String bankAcctNo;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("bankAcctName")
    public String bankAcctName;

    /**
     * Set from BankCard.openId when the object is built by BankCard.toDetail.
     */
    @SerializedName("memberBankId")
    public String memberBankId;

    @SerializedName("bindTime")
    public String bindTime;

    @SerializedName("bankLogo")
    public String bankLogo;

    @SerializedName("background")
    public String background;

    @SerializedName("watermark")
    public String watermark;

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return bankLogo;
    }

    @Override
    public String getCardNo() {
        return bankAcctNo;
    }

    @Override
    public String getBankName() {
        return bankName;
    }

    @Override
    public String getBankId() {
        // Same rule as BankCard.getBankId: bankName alone when the masked tail is empty, otherwise
        // the tail follows in parentheses.
        String tail = StringUtils.mask(bankAcctNo, 4);
        return bankName + (StringUtils.isEmpty(tail) ? "" : " (" + tail + ")");
    }

    @Override
    public String getBgImageUrl() {
        return background;
    }

    @Override
    public String getWaterMarkUrl() {
        return watermark;
    }

    @Override
    public String getCardTypeName() {
        return bankAcctName;
    }

    @Override
    public String getBankType() {
        // The savings-card label and the two no-limit texts are constants whatever the fields
        // hold, unlike BankCard, which derives them.
        return "储蓄卡";
    }

    @Override
    public String getBankCode() {
        return "无限额";
    }

    @Override
    public String getCardAlias() {
        return "无限额";
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
