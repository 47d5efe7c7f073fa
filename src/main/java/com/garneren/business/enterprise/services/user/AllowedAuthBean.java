/*
 * Gson model holding allowedAuthCount, which is parsed as a String.
 */
package com.garneren.business.enterprise.services.user;

import com.google.gson.annotations.SerializedName;

public class AllowedAuthBean {
    @SerializedName("allowedAuthCount")
    public String allowedAuthCount;
}
