/*
 * Gson-mapped holder for one "count" number; as an Integer it stays null when the key is absent.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

public class CountBean {
    @SerializedName("count")
    public Integer count;
}
