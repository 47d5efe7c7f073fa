/*
 * Gson-mapped pair of an identify string and a data payload that stays an unparsed JsonElement
 * tree.
 */
package com.pingan.smt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

public class IdentifiedMessage {
    @SerializedName("identify")
    public String identify;
    @SerializedName("data")
    public JsonElement data;
}
