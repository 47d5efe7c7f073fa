package com.iflytek.crashcollect.crashupload.config;

/**
 * Where crash records are uploaded; nothing is uploaded until it is set.
 */
public class ServerUrlConfig {

    private static String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
