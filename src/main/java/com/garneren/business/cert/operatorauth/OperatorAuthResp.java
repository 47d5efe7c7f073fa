/*
 * Result of the operator auth call; it is Serializable so Java serialization can carry it.
 */
package com.garneren.business.cert.operatorauth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperatorAuthResp implements Serializable{

    /**
     * Stays 0 when the JSON omits the key.
     */
    @SerializedName("allowedAuthCount")
    public int allowedAuthCount;

}
