/*
 * Gson maps a JSON object carrying result and allowedAuthCount strings onto these two public
 * fields.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

public class AuthResultBean {

    @SerializedName("result")
    public String result;
    @SerializedName("allowedAuthCount")
    public String allowedAuthCount;

}
