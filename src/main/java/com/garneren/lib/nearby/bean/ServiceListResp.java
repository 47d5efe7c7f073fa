/*
 * Response holding only a list of ServiceBean entries read from the serviceList key.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.search.home.model.local.ServiceBean;

import java.util.List;

public class ServiceListResp {

    @SerializedName("serviceList")
    public List<ServiceBean> serviceList;
}
