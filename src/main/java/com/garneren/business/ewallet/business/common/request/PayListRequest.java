/*
 * Gson body naming the member whose pay list is asked for.
 */
package com.garneren.business.ewallet.business.common.request;

import com.google.gson.annotations.SerializedName;

public class PayListRequest {
    @SerializedName("memberNo")
    public String memberNo;
}
