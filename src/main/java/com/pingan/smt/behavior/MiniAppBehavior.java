/*
 * Opens a mini app named by a web page. The identify JSON is read as a
 * NativeRouteBehavior.RouteRequest, and only its path is used. The path is handed to
 * MiniAppUtils.openMiniApp with the Activity, and a missing path shows a toast instead.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.util.MiniAppUtils;

import java.io.Serializable;

public class MiniAppBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context activityContext, String identify, final WebCallback callback, final NativeResponse response) {
        // A null or non-Activity context, or an empty identify, returns at once with no toast.
        if (activityContext == null || !(activityContext instanceof Activity) || TextUtils.isEmpty(identify)) {
            return;
        }
        Gson gson = new Gson();
        NativeRouteBehavior.RouteRequest routeRequest = gson.fromJson(identify, NativeRouteBehavior.RouteRequest.class);
        // Neither callback nor response is used in this handler, so the page gets no reply on
        // either branch.
        if (routeRequest == null || TextUtils.isEmpty(routeRequest.path)) {
            ToastUtils.toastMsg("小程序id错误");
        } else {
            MiniAppUtils.openMiniApp(routeRequest.path, (Activity) activityContext);
        }
    }

}
