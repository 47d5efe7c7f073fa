/*
 * Request body with a search name and a version-number string; the constructor takes versionNo
 * first and searchName second, the reverse of field order.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

public class SearchVersionReq {

    @SerializedName("searchName")
    public String searchName;

    @SerializedName("versionNo")
    public String versionNo; // 版本号

    public SearchVersionReq(String versionNo, String searchName) {
        this.versionNo = versionNo;
        this.searchName = searchName;
    }
}
