/*
 * Gson holder that pairs a message string with an OperatorAuthResp under the msg and data keys.
 */
package com.garneren.business.cert.operatorauth;

import com.google.gson.annotations.SerializedName;

public class OperatorAuthWrapper {

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public OperatorAuthResp data;
}
