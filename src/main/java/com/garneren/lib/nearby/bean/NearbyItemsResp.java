/*
 * Response pairing a list of item-name strings (JSON key itemList) with ServiceBean entries from
 * serviceList.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.search.home.model.local.ServiceBean;

import java.util.List;

public class NearbyItemsResp {

    @SerializedName("itemList")
    public List<String> itemNames;

    @SerializedName("serviceList")
    public List<ServiceBean> serviceList;
}
