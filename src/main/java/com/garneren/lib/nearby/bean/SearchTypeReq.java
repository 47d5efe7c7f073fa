/*
 * Request body carrying one integer search type, set through the constructor and written by Gson
 * as searchType.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

public class SearchTypeReq {

    @SerializedName("searchType")
    public int searchType;

    public SearchTypeReq(int searchType) {
        this.searchType = searchType;
    }
}
