/*
 * Route handler that acts only when the current activity is the main activity, switching it to the
 * fragment at index 3; otherwise it does nothing.
 */
package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.RouteHandler;
import com.pingan.smt.ui.activity.MainActivity;

import java.util.Map;

public class MainLifeHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String s, Map<String, String> map) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).switchFragment(3, null, false, true);
        }
    }
}
