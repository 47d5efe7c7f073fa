/*
 * Gson model for a list of card identifiers under identifierList. Each entry can also carry a
 * credential, a caller input map and a configValue. The constructors let callers build entries
 * with only an identifier or with the extra fields.
 */
package com.garneren.lib.ecardbag.net.binding;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class IdentifierListBean {

    @SerializedName("identifierList")
    public List<IdentifierItem> identifierList;

    /**
     * Has no no-argument constructor, so Gson builds instances without running one when
     * deserializing.
     */
    public static class IdentifierItem {
        @SerializedName("identifier")
        public String identifier;
        /**
         * 业务契约凭证
         */
        @SerializedName("credential")
        public String credential;
        /**
         * 调用方参数
         */
        @SerializedName("ecardInputParam")
        public Map<String, String> ecardInputParam;

        @SerializedName("configValue")
        public String configValue;

        /**
         * Leaves credential, ecardInputParam and configValue null; with Gson's default settings
         * null fields are left out when serializing, so only identifier is written.
         */
        public IdentifierItem(String identifier) {
            this.identifier = identifier;
        }

        /**
         * ecardId goes to identifier and businessId to configValue, the same mapping as the
         * four-argument constructor.
         */
        public IdentifierItem(String ecardId, String businessId, String credential) {
            this.identifier = ecardId;
            this.configValue = businessId;
            this.credential = credential;
        }

        public IdentifierItem(String ecardId, Map<String, String> ecardInputParam, String businessId,
                String credential) {
            this.identifier = ecardId;
            this.ecardInputParam = ecardInputParam;
            this.configValue = businessId;
            this.credential = credential;
        }
    }
}
