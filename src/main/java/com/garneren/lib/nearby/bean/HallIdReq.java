/*
 * Request body that carries only a hall id; the id is set once through the constructor and Gson
 * writes it as "hallId".
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

public class HallIdReq {

    @SerializedName("hallId")
    public int hallId; // 大厅id

    public HallIdReq(int hallId) {
        this.hallId = hallId;
    }
}
