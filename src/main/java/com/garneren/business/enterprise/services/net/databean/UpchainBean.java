/*
 * Gson fills upchainType and upchainId from JSON into private fields, which callers read only
 * through the two getters.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

public class UpchainBean {

    @SerializedName("upchainType")
    private String upchainType;
    @SerializedName("upchainId")
    private String upchainId;

    public String getUpchainId() {
        return upchainId;
    }

    public String getUpchainType() {
        return upchainType;
    }
}
