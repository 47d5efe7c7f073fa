/*
 * Gson fills this page of hall search results from the response. Each HallListItem in list gives a
 * hall's id, name, score, comment tags, distance, and working date and time text. total is read
 * from its own JSON field, separate from the size of list.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HallListResp {
    @SerializedName("list")
    public List<HallListItem> list;

    @SerializedName("total")
    public int total; // 总共条数

    public static class HallListItem {
        @SerializedName("commentOption")
        public String commentOption; // 评论标签

        @SerializedName("commentScore")
        public float commentScore; // 评论分数

        @SerializedName("hallName")
        public String hallName; // 大厅名称

        @SerializedName("hallId")
        public int hallId; // 大厅ID

        @SerializedName("distance")
        public float distance; // 距离

        @SerializedName("workDate")
        public String workDate; // 上班时间

        @SerializedName("workTime")
        public String workTime; // 上班时间
    }
}
