/*
 * Request body for the service pool list call; Gson writes each field under its annotated name,
 * and the constructor takes the type, app version name and pool version in that order.
 */
package com.pingan.smt.servicepool.net.request;

import com.google.gson.annotations.SerializedName;

public class ServicePoolRequest {
    @SerializedName("appType")
    public String appType;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("serviceVersion")
    public String serviceVersion;

    public ServicePoolRequest(String type, String versionName, String version) {
        appType = type;
        appVersion = versionName;
        serviceVersion = version;
    }
}
