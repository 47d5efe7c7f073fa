package com.garneren.lib.openplatform.resp;

import com.google.gson.annotations.SerializedName;

/**
 * The authorisation agreement the user is shown.
 */
public class ProtocolResp {
    @SerializedName("protocolName")
    public String protocolName;
    @SerializedName("protocolUrl")
    public String protocolUrl;
}
