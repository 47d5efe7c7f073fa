/*
 * Groups the Gson-mapped response types for daily recommendations: service entries, a wrapper used
 * to cache a list of them, and recommend text split into an enterprise part and a personal part.
 * Each type is Serializable and keeps public fields whose JSON keys are fixed by @SerializedName.
 * Renaming a Java field leaves parsing intact, while changing an annotation value changes which
 * key is read.
 */
package com.garneren.business.workspace.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OneDayResp {

    /**
     * Wrapper holding a service list. TOneDayImpl serializes it to JSON for the disk cache and
     * parses it back in the same shape.
     */
    public static class ServiceResp implements Serializable {
        @SerializedName("serviceInfoList")
        public List<ServiceInfo> serviceInfoList;
    }

    public static class ServiceInfo implements Serializable {
        @SerializedName("id")
        public Long id;

        @SerializedName("identifier")
        public String identifier;

        @SerializedName("name")
        public String name;

        @SerializedName("route")
        public String route;

        @SerializedName("serviceIcon")
        public String serviceIcon;

        @SerializedName("url")
        public String url;
    }

    public static class RecommendTextResp implements Serializable {
        @SerializedName("enterpriseText")
        public EnterpriseText enterpriseText;

        @SerializedName("personalText")
        public PersonalText personalText;
    }

    /**
     * Has the same keys as PersonalText, and each of the two is parsed on its own from the
     * recommend text response.
     */
    public static class EnterpriseText implements Serializable {
        @SerializedName("content")
        public String content;

        @SerializedName("createBy")
        public String createBy;

        @SerializedName("createDate")
        public String createDate;

        @SerializedName("textId")
        public String textId;

        @SerializedName("type")
        public String type;

        @SerializedName("updateBy")
        public String updateBy;

        @SerializedName("updateDate")
        public String updateDate;
    }

    public static class PersonalText implements Serializable {
        @SerializedName("content")
        public String content;

        @SerializedName("createBy")
        public String createBy;

        @SerializedName("createDate")
        public String createDate;

        @SerializedName("textId")
        public String textId;

        @SerializedName("type")
        public String type;

        @SerializedName("updateBy")
        public String updateBy;

        @SerializedName("updateDate")
        public String updateDate;
    }
}
