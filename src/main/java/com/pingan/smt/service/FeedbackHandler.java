/*
 * Route handler that opens the fixed feedback route with a needLogin flag set to true in the
 * bundle, ignoring the incoming key and parameters.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.os.Bundle;

import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.router.RouteNavigator;

import java.util.Map;

public class FeedbackHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String key, Map<String, String> params) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("needLogin", true);
        RouteNavigator.navigateWithBundle("/feedback/feedback/main", bundle);
    }
}
