package com.garneren.business.ewallet.business.traderecord.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One trade of the member (amount in fen, negative when paid out); the list shows a month header
 * above the first of each month and a footer below its last.
 */
public class TradeRecordItem {
    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("payType")
    public String payType;

    @SerializedName("bizType")
    public String bizType;

    @SerializedName("title")
    public String title;

    @SerializedName("amount")
    public long amount;

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @SerializedName("createTime")
    public String createTime;

    public transient boolean showHeader = true;
    public transient boolean showFooter = true;

    /**
     * "yyyy-MM" of createTime.
     */
    public String getYearMonth() {
        return createTime == null || createTime.length() < 7 ? null : createTime.substring(0, 7);
    }
}
