/*
 * Opens a route from a start point to an end point sent by a web page. The end point must parse as
 * two doubles, or the page gets code -1. Start coordinates, when given, are used directly.
 * Otherwise the device is located through Locator, falling back to the last cached LbsManager fix.
 * In both start cases the page gets code 0 as soon as navigation is started or the lookup is
 * subscribed.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.nearby.activity.NearbyNavigationActivity;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.smtbrowser.entity.MapNavigationBean;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class MapNavigationBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context activityContext, String identify, final WebCallback callback,
        final NativeResponse response) {
        Gson gson = new Gson();
        // Parsing sits outside the try, so malformed JSON is not caught here. A null bean, as from
        // an empty identify, throws NullPointerException below and takes the error reply.
        final MapNavigationBean navigationBean = gson.fromJson(identify, MapNavigationBean.class);
        // The end point is needed either way; without it in numbers the page hears an error.
        final LatLonPoint end;
        try {
            end = new LatLonPoint(Double.parseDouble(navigationBean.endLatitude),
                Double.parseDouble(navigationBean.endLongitude));
        } catch (NullPointerException | NumberFormatException e) {
            response.code = -1;
            response.message = "获取经纬度失败";
            callback.onCallBack(gson.toJson(response));
            return;
        }
        // Unlike the end point, the start strings are parsed without a catch. The context must be
        // an Activity for the casts below.
        if(navigationBean.startLatitude!= null && navigationBean.startLongitude!=null){
            NearbyNavigationActivity.start((Activity)activityContext,
                new LatLonPoint(Double.parseDouble(navigationBean.startLatitude),
                    Double.parseDouble(navigationBean.startLongitude)), end, navigationBean.startName, navigationBean.endName, "");
            response.code = 0;
            callback.onCallBack(new Gson().toJson(response));
        }else{
            // no start point given: use the current location as the start
            Locator.locate(activityContext, true).subscribe(new Consumer<PascLocationData>() {
                @Override
                public void accept(PascLocationData pascLocationData) throws Exception {
                    // The fix's AOI name stands in for the start name. Latitude goes before
                    // longitude, as LatLonPoint expects.
                    NearbyNavigationActivity.start((Activity)activityContext,
                        new LatLonPoint(pascLocationData.getLatitude(),
                            pascLocationData.getLongitude()),
                        end,
                        pascLocationData.getAoiName(), navigationBean.endName, "");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On a locate error the last cached fix is used. If there is none, no page
                    // opens and no further callback is sent.
                    PascLocationData pascLocationData = LbsManager.getInstance().getLastLocation();
                    if (pascLocationData == null) {
                        return;
                    }
                    NearbyNavigationActivity.start((Activity)activityContext,
                        new LatLonPoint(pascLocationData.getLatitude(),
                            pascLocationData.getLongitude()),
                        end,
                        pascLocationData.getAoiName(), navigationBean.endName, "");
                }
            });
            // This is sent right after subscribing, without waiting for the location, so code 0
            // only confirms the request was taken.
            response.code = 0;
            callback.onCallBack(new Gson().toJson(response));

        }


    }
}
