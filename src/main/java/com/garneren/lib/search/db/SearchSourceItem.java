package com.garneren.lib.search.db;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * A searchable service or page, stored in the `SearchSourceItem` table. id is the primary key.
 */
public class SearchSourceItem extends BaseModel implements Serializable {
    @SerializedName(value = "id")
    public String id;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "icon")
    public String icon;
    /**
     * Where in the app the item is entered from, e.g. "1" life, "2" affairs.
     */
    @SerializedName(value = "entranceLocation")
    public String entranceLocation;
    /**
     * The item's whole description as JSON: "nativePage", or "H5Info" with "productionURL".
     */
    @SerializedName(value = "jsonContent")
    public String jsonContent;
}
