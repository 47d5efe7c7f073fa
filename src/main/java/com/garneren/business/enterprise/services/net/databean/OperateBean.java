/*
 * Gson fills the private operateCode from JSON, and callers read it only through the getter.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

public class OperateBean {

    @SerializedName("operateCode")
    private String operateCode;

    public String getOperateCode() {
        return operateCode;
    }
}
