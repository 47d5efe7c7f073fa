/*
 * Gson model for bound cards under the JSON key bindCardList; each entry carries its sequence,
 * mqIdCard, fqIdCard, status, identifier and configValue.
 */
package com.garneren.lib.ecardbag.net.binding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BindCardListBean {

    @SerializedName("bindCardList")
    public List<BindCardItem> cardList;

    public static class BindCardItem {
        @SerializedName("sequence")
        public int sequence;

        @SerializedName("mqIdCard")
        public String mqIdCard;

        @SerializedName("fqIdCard")
        public String fqIdCard;

        /**
         * Left at 0 by Gson when the JSON has no cardStatus.
         */
        @SerializedName("cardStatus")
        public int cardStatus;

        @SerializedName("identifier")
        public String identifier;

        @SerializedName("configValue")
        public String configValue;
    }

}
