package com.garneren.business.ewallet.business.pay.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pay types the member can pay with.
 */
public class OrderListResp {
    @SerializedName("payTypes")
    public List<String> payTypes;
}
