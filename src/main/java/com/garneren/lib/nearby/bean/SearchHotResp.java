/*
 * Hot-search response whose searchHotList is a plain String array; SearchHotItem is a separate
 * SearchItem with type and keyword fields, and no conversion between the array and items is done
 * here.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.search.model.SearchItem;

public class SearchHotResp {

    @SerializedName("searchHotList")
    public String[] searchHotList;

    public static class SearchHotItem implements SearchItem {
        @SerializedName("type")
        public String type;
        @SerializedName("keyword")
        public String keyword;

        @Override
        public String type() {
            return type;
        }

        @Override
        public String keyword() {
            return keyword;
        }
    }
}
