/*
 * Keyword search response whose data list starts as an empty ArrayList when built by the implicit
 * no-arg constructor; each KeywordItem satisfies SearchItem by returning its own type and keyword
 * fields.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;
import com.garneren.lib.search.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchResp {
    @SerializedName("data")
    public List<KeywordItem> data = new ArrayList<>();
    
    public static class KeywordItem implements SearchItem {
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
