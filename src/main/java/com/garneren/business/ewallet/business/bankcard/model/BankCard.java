/*
 * Gson model of one bound bank card from the card list reply, shown to list code through
 * BankCardInfo. Most getters return a raw field. getBankId, getBankType, getBankCode and
 * getCardAlias build display text from the account number, the three type fields and the two pay
 * limits. toDetail copies some of the fields into a BankCardDetail.
 */
package com.garneren.business.ewallet.business.bankcard.model;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.bankcard.list.BankCardInfo;
import com.garneren.business.ewallet.common.utils.StringUtils;

public class BankCard implements BankCardInfo {
    @SerializedName("openId")
    public String openId;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("bankType")
    public String bankType;

    @SerializedName("cardKey")
    public String cardKey;

    @SerializedName("bankAcctNo")
    public String bankAcctNo;

    @SerializedName("bankAcctName")
    public String bankAcctName;

    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("bindMobile")
    public String bindMobile;

    @SerializedName("bankCardType")
    public String bankCardType;

    @SerializedName("cardType")
    public String cardType;

    @SerializedName("status")
    public String status;

    @SerializedName("bankId")
    public String bankId;

    @SerializedName("isUnbind")
    public boolean isUnbind;

    @SerializedName("bindTime")
    public long bindTime;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("updateTime")
    public long updateTime;

    @SerializedName("bankLogo")
    public String bankLogo;

    @SerializedName("background")
    public String background;

    @SerializedName("watermark")
    public String watermark;

    /**
     * The -1 default stays when the JSON has no such key, because Gson builds this class through
     * its no-arg constructor, which runs field initializers. Any value of 0 or below shows as the
     * no-limit text in getBankCode.
     */
    @SerializedName("payLimitPerOrder")
    public long payLimitPerOrder = -1;

    @SerializedName("payLimitPerDay")
    public long payLimitPerDay = -1;


    @Override
    public String getIconUrl() {
        // Returns the card key field as the icon value.
        return cardKey;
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
        String tail = StringUtils.mask(bankAcctNo, 4);
        // If mask returns null or empty, the result is bankName alone; otherwise it is bankName, a
        // space and the masked tail in parentheses. A null bankName appears as "null" through
        // string concatenation.
        return bankName + (StringUtils.isEmpty(tail) ? "" : " (" + tail + ")");
    }

    @Override
    public String getBankType() {
        // The first non-empty of cardType, bankCardType and bankType decides. For example, an
        // empty cardType and a bankCardType of "01" give the savings-card label. bankType is used
        // even when empty, and then falls to the credit-card label.
        if (!StringUtils.isEmpty(cardType)) {
            return cardTypeLabel(cardType);
        }
        if (!StringUtils.isEmpty(bankCardType)) {
            return cardTypeLabel(bankCardType);
        }
        return cardTypeLabel(bankType);
    }

    String cardTypeLabel(String typeKey) {
        // Only "DEBIT_CARD" or "01" map to 储蓄卡 (savings card); every other key, null included,
        // maps to 信用卡 (credit card).
        return ("DEBIT_CARD".equals(typeKey) || "01".equals(typeKey)) ? "储蓄卡" : "信用卡";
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
    public String getBankCode() {
        // Returns the per-order limit, formatted by StringUtils.formatAmount with 2 as its second
        // argument and prefixed with ¥, only when it is positive. Both 0 and the -1 default give
        // 无限额 (no limit).
        if (payLimitPerOrder > 0) {
            return "¥" + StringUtils.formatAmount(payLimitPerOrder, 2);
        } else {
            return "无限额";
        }
    }

    @Override
    public String getCardAlias() {
        // Same rule as getBankCode, applied to the daily limit.
        if (payLimitPerDay > 0) {
            return "¥" + StringUtils.formatAmount(payLimitPerDay, 2);
        } else {
            return "无限额";
        }
    }

    @Override
    public boolean isSupported() {
        // Always false here, whereas BankCardDetail reports true.
        return false;
    }

    public BankCardDetail toDetail() {
        // openId becomes memberBankId. memberNo and bindTime are set to empty strings rather than
        // copied, and watermark is not set, so the detail's getWaterMarkUrl returns null.
        BankCardDetail detail = new BankCardDetail();
        detail.bankName = this.bankName;
        detail.bankAcctNo = this.bankAcctNo;
        detail.memberBankId = this.openId;
        detail.memberNo = "";
        detail.bankAcctName = this.bankAcctName;
        detail.bankLogo = this.bankLogo;
        detail.background = this.background;
        detail.bindTime = "";
        return detail;
    }
}
