/*
 * Gson-mapped district record with a single nested District under the key thirdAreaItem; toString
 * returns the name for picker rows.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.a;

import com.google.gson.annotations.SerializedName;

public class District {
    @SerializedName("parentid")
    public String parentId;
    @SerializedName("codeid")
    public String codeId;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("thirdAreaItem")
    public District thirdArea;

    @Override
    public String toString() {
        return cityName;
    }
}
