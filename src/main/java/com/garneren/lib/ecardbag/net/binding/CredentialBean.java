/*
 * Gson model pairing a credential string with the identifier and configValue it belongs to.
 */
package com.garneren.lib.ecardbag.net.binding;

import com.google.gson.annotations.SerializedName;

public class CredentialBean {

    @SerializedName("credential")
    public String credential;

    @SerializedName("identifier")
    public String identifier;

    @SerializedName("configValue")
    public String configValue;
}
