/*
 * Serializable Gson model for one card's details: identity, status, department and user names,
 * background URLs, and name/value metadata pairs from ecardMetaDataVOList.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EcardDetailResq implements Serializable {

    @SerializedName("identifier")
    public String identifier;
    @SerializedName("name")
    public String name;
    @SerializedName("cardStatus")
    public int cardStatus = -1;
    @SerializedName("deptName")
    public String deptName;
    @SerializedName("userName")
    public String userName;
    @SerializedName("configValue")
    public String configValue;
    @SerializedName("bgimgUrl")
    public BgUrlBean bgImgUrl;
    @SerializedName("ecardMetaDataVOList")
    public List<EcardDetailInfo> metaDataList;

    /**
     * Must be Serializable too, since metaDataList is serialized with the outer object.
     */
    public static class EcardDetailInfo implements Serializable {
        @SerializedName("name")
        public String name;

        @SerializedName("value")
        public String value;

    }
}
