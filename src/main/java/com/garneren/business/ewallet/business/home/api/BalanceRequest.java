/*
 * Body of the balance query, serialized under the keys memberNo and memberType; the "1" default is
 * overwritten by HomeRepository.
 */
package com.garneren.business.ewallet.business.home.api;

import com.google.gson.annotations.SerializedName;

public class BalanceRequest {

    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("memberType")
    public String memberType = "1";
}
