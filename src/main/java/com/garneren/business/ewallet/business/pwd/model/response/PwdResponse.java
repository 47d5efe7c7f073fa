/*
 * Gson response holding only the returnCode string sent back by the server.
 */
package com.garneren.business.ewallet.business.pwd.model.response;

import com.google.gson.annotations.SerializedName;

public class PwdResponse {
    @SerializedName("returnCode")
    public String returnCode;
}
