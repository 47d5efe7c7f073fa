/*
 * Gson-mapped page of news: a total carried as a string plus a list of NewsItem entries, each with
 * id, content, type, skip URL and send time. Fields are private with getters only, so Gson fills
 * them by reflection and callers only read them.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsPageBean {

    /**
     * total :
     * list : [{"newsContent":"","newsType":"","skipUrl":"","sendTime":0}]
     */

    @SerializedName(value = "total")
    private String total;
    /**
     * Stays null when the response has no "list" key.
     */
    @SerializedName(value = "list")
    private List<NewsItem> list;

    public String getTotal() {
        return total;
    }

    public List<NewsItem> getList() {
        return list;
    }
    /**
     * One news entry; it also maps an "id" key that the sample comment below leaves out.
     */
    public static class NewsItem {
        /**
         * newsContent :
         * newsType :
         * skipUrl :
         * sendTime : 0
         */

        @SerializedName(value = "id")
        private String id;
        @SerializedName(value = "newsContent")
        private String newsContent;
        @SerializedName(value = "newsType")
        private String newsType;
        @SerializedName(value = "skipUrl")
        private String skipUrl;
        /**
         * Primitive long, so a missing "sendTime" reads as 0 rather than null.
         */
        @SerializedName(value = "sendTime")
        private long sendTime;

        public String getId() {
            return id;
        }

        public String getNewsContent() {
            return newsContent;
        }

        public String getNewsType() {
            return newsType;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public long getSendTime() {
            return sendTime;
        }
    }
}
