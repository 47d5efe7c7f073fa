/*
 * Gson target holding only the loginName string from a response.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

public class LoginNameBean {

    @SerializedName("loginName")
    public String loginName;
}
