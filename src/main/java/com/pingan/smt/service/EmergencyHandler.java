/*
 * Route handler that ignores the activity, key and parameters and always navigates to one fixed
 * emergency route path.
 */
package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.router.RouteNavigator;

import java.util.Map;

public class EmergencyHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String key, Map<String, String> params) {
        RouteNavigator.navigate("/emrgency/one/worn");
    }
}
