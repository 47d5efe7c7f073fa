/*
 * JSON request body shared by every open-platform call. Each constructor fills a different subset
 * of the Gson-named fields, and any field left unset stays null.
 */
package com.garneren.lib.openplatform.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpenRequest {

    @SerializedName("appId")
    public String appId;
    @SerializedName("initCode")
    public String initCode;
    @SerializedName("token")
    public String token;
    @SerializedName("userDataTypes")
    public List<String> userDataTypes;

    public OpenRequest() {
    }

    public OpenRequest(String appId) {
        this.appId = appId;
    }

    public OpenRequest(String appId,String initCode) {
        this.appId = appId;
        this.initCode = initCode;
    }

    public OpenRequest(String appId, String token, int userDataTypes) {
        this.appId = appId;
        this.token = token;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public OpenRequest(String appId, String token, int userDataTypes,List<String> userDatas) {
        this.appId = appId;
        this.token = token;
        this.userDataTypes = userDatas;
    }

    @Override
    public String toString() {
        // Renders this object's fields as JSON with a default Gson, which leaves out null fields.
        return new Gson().toJson(this);
    }
}
