/*
 * Route handler for the certification home that ignores the activity, value and params it is
 * given.
 */
package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.business.user.UserManager;
import com.garneren.lib.router.RouteHandler;

import java.util.Map;

/**
 * Opens the real-name certification home.
 */
public class CertHomeHandler implements RouteHandler {

    @Override
    public void handle(Activity activity, String value, Map<String, String> params) {
        // Passes 0 and a null callback, so nothing hears how certification ends.
        UserManager.getInstance().toCertification(0, null);
    }
}
