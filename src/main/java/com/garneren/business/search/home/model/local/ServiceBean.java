package com.garneren.business.search.home.model.local;

import com.garneren.lib.search.db.SearchSourceItem;
import com.google.gson.annotations.SerializedName;

/**
 * A service offered by search (name, icon and how it opens); convert makes it the search item
 * that the search module opens.
 */
public class ServiceBean {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("jsonContent")
    public String jsonContent;

    /**
     * @param entranceLocation where the item is entered from, e.g. "1" life, "2" affairs
     */
    public SearchSourceItem convert(String entranceLocation) {
        SearchSourceItem item = new SearchSourceItem();
        item.id = id;
        item.name = name;
        item.icon = icon;
        item.jsonContent = jsonContent;
        item.entranceLocation = entranceLocation;
        return item;
    }
}
