/*
 * Serializable Gson model for the bound card list. Each EcardInfoBean holds card identity, status,
 * owner and department names, background URLs and display flags. It also holds the card's
 * applications as ApplicationInfo entries.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EcardInfoResq implements Serializable {

    @SerializedName("bindCardList")
    public List<EcardInfoBean>  bindCardList;

    public static class EcardInfoBean implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        /**
         * Defaults to 0 when the key is absent, unlike EcardDetailResq, whose cardStatus starts at
         * −1.
         */
        @SerializedName("cardStatus")
        public int cardStatus;
        @SerializedName("identifier")
        public String identifier;
        @SerializedName("configValue")
        public String configValue;
        @SerializedName("userName")
        public String userName;
        @SerializedName("deptName")
        public String deptName;
        @SerializedName("bgimgUrl")
        public BgUrlBean bgImgUrl;
        @SerializedName("upchainSign")
        public String upchainSign;
        /**
         * isVisible, isShowData and isShowQrcode arrive as strings, so checks on them compare
         * text. isSensitive is a real boolean that defaults to false when missing.
         */
        @SerializedName("isVisible")
        public String isVisible;
        @SerializedName("isShowData")
        public String isShowData;
        @SerializedName("isShowQrcode")
        public String isShowQrcode;

        @SerializedName("isSensitive")
        public boolean isSensitive;

        @SerializedName("applicationVOList")
        public List<ApplicationInfo> applicationList;
    }

    /**
     * Serializable because applicationList is serialized along with EcardInfoBean; isProto is kept
     * as a string as well.
     */
    public static class ApplicationInfo implements Serializable {
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("isProto")
        public String isProto;
        @SerializedName("applicationUrl")
        public String applicationUrl;
        @SerializedName("name")
        public String name;
    }
}
