/*
 * Gson model for the auth switch configuration response: a list of entries, each pairing a service
 * name with an open flag.
 */
package com.garneren.business.cert.operatorauth;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 Auth 列表配置 的返回值
 */

public class CertListBean {


    /**
     * Gson leaves this null when the JSON has no authSwitchList key, so check it before iterating.
     */
    @SerializedName("authSwitchList")
    private List<AuthSwitchListBean> authSwitchList;

    public List<AuthSwitchListBean> getAuthSwitchList() {
        return authSwitchList;
    }

    public void setAuthSwitchList(List<AuthSwitchListBean> authSwitchList) {
        this.authSwitchList = authSwitchList;
    }

    public static class AuthSwitchListBean {


        @SerializedName("serviceName")
        private String serviceName;

        /**
         * Kept as the raw string from the server; nothing here parses it into a boolean.
         */
        @SerializedName("open")
        private String open;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }
    }
}
