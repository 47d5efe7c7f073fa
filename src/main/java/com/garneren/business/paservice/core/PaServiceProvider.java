package com.garneren.business.paservice.core;

import android.webkit.CookieManager;

/**
 * The partner pages keep their sign-in as web cookies.
 */
public class PaServiceProvider {

    /**
     * Ends the partner pages' sign-in by dropping their cookies.
     */
    public void logout() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
