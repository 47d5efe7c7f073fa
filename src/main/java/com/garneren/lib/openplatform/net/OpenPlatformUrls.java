/*
 * Full urls of the open platform's endpoints. Each one is the app host, then "/api/openplatform",
 * then its own path.
 */
package com.garneren.lib.openplatform.net;

import com.garneren.lib.base.AppProxy;

/**
 * The open platform's paths on the app host. Built once when the class loads.
 */
public class OpenPlatformUrls {

    /**
     * The host is read from AppProxy when the class first loads, so it must be set by then. A
     * later change of host never reaches these final constants.
     */
    private static final String BASE = AppProxy.getInstance().getHost() + "/api/openplatform";

    public static final String INIT_CODE_URL = BASE + "/initCode";
    public static final String APP_INFO_URL = BASE + "/appInfo";
    public static final String AUTH_STATUS_URL = BASE + "/authStatus";
    public static final String PROTOCOL_URL = BASE + "/protocol";
    public static final String PERMISSIONS_URL = BASE + "/permissions";
    public static final String ACCOUNT_INFO_URL = BASE + "/accountInfo";
    public static final String SUBMIT_USER_DATA_URL = BASE + "/submitUserDataTypes";
    public static final String TOKEN_URL = BASE + "/token";
    public static final String BIND_URL = BASE + "/bind";
    public static final String UNBIND_URL = BASE + "/unbind";
}
