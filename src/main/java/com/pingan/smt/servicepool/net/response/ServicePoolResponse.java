/*
 * Service pool reply as Gson reads it, consumed by the loader's save step.
 */
package com.pingan.smt.servicepool.net.response;

import com.google.gson.annotations.SerializedName;
import com.pingan.smt.servicepool.net.data.ServicePoolBean;

import java.util.List;

/**
 * 服务池返回数据结构
 */
public class ServicePoolResponse {

    /**
     * Kept as text; the loader parses it with Integer.valueOf and compares it with the local row
     * count.
     */
    @SerializedName("count")
    public String totalCount;

    @SerializedName("serviceList")
    public List<ServicePoolBean> serviceList;

    /**
     * Identifiers of services to remove locally, applied after serviceList is saved.
     */
    @SerializedName("deServiceList")
    public List<String> deServiceList;

    /**
     * Stored locally, and sent back as serviceVersion in the next request.
     */
    @SerializedName("serviceVersion")
    public String serviceVersion;

}
