/*
 * Opens in-app driving directions for coordinates sent by a web page. The identify string is
 * parsed as a MapNavigationBean. If it has an end latitude, DriveRouteActivity starts; otherwise
 * code -1 and a message are set. The response is sent either way.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.hybrid.eh.activity.DriveRouteActivity;
import com.garneren.lib.smtbrowser.entity.MapNavigationBean;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

/**
 * 获取导航经纬度
 */
public class GetLocationBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context activityContext, String identify, final WebCallback callback,
        final NativeResponse response) {
        try {
            Gson gson = new Gson();
            MapNavigationBean mapNavigationBean = gson.fromJson(identify, MapNavigationBean.class);
            // Only the end latitude is checked. Start and end values reach DriveRouteActivity as
            // raw strings.
            if(!TextUtils.isEmpty(mapNavigationBean.endLatitude)){
                DriveRouteActivity.start(activityContext,
                    mapNavigationBean.startLatitude,
                    mapNavigationBean.startLongitude,
                    mapNavigationBean.endLatitude,
                    mapNavigationBean.endLongitude);
            }else{

                response.code = -1;
                response.message = "获取经纬度失败";

            }

            callback.onCallBack(gson.toJson(response));

        } catch (Exception ex) {
            // A parse failure or a null bean ends here with only a stack trace, and the page gets
            // no callback.
            ex.printStackTrace();
        }

    }
}
