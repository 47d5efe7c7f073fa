/*
 * Gson request body for the operator auth call, holding id number, id type, name and mobile
 * number.
 */
package com.garneren.business.cert.operatorauth;

import com.google.gson.annotations.SerializedName;

public class OperatorAuthReq {

    @SerializedName("idNo")
    public String idNo;

    @SerializedName("idType")
    public String idType;

    @SerializedName("name")
    public String name;

    @SerializedName("mobileNo")
    public String mobileNo;

    /**
     * Argument order is idNo, idType, name, mobileNo; OperatorAuthRepository passes "0" as idType.
     */
    public OperatorAuthReq(String idNo, String idType, String name, String mobileNo) {
        this.idNo = idNo;
        this.idType = idType;
        this.name = name;
        this.mobileNo = mobileNo;
    }
}
