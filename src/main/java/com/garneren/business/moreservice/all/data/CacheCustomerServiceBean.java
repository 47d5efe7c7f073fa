package com.garneren.business.moreservice.all.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's chosen services as last fetched, kept for when the fetch fails.
 */
public class CacheCustomerServiceBean {

    @SerializedName("datas")
    public List<MoreServiceItem> datas;
}
