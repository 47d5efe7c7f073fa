/*
 * Gson fills this from a response whose list array holds items with id, title and declareStatus
 * strings; if the list is absent, the field stays null.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeclareListBean {

    @SerializedName("list")
    public List<DeclareItem> list;

    public static class DeclareItem {

        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("declareStatus")
        public String declareStatus;

    }

}
