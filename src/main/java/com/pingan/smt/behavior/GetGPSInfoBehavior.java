/*
 * Returns the device position to a web page. It first tries the last location cached by LbsManager
 * and answers at once. Only when nothing is cached does it request a new fix and answer from the
 * listener. Position data goes into the caller's NativeResponse as a GPSInfo, and any failure
 * yields code -1 with a fixed message.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.LocationException;
import com.garneren.lib.lbs.location.LocationListener;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.smtbrowser.entity.GPSInfo;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

public class GetGPSInfoBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context activityContext, String identify, final WebCallback callback,
        final NativeResponse response) {

        // A cached fix lets the page be answered synchronously, without starting a location
        // request.
        PascLocationData pascLocationData = LbsManager.getInstance().getLastLocation();
        if (pascLocationData != null) {
            // Arguments go longitude first, then latitude, district, province, city, district,
            // address, city code and adCode. This order must match the GPSInfo constructor.
            GPSInfo gpsInfo = new GPSInfo(pascLocationData.getLongitude(),
                pascLocationData.getLatitude(), pascLocationData.getDistrict(), pascLocationData.getProvince(),
                pascLocationData.getCity(), pascLocationData.getDistrict(),
                pascLocationData.getAddress(), pascLocationData.getCityCode(),
                pascLocationData.getAdCode());
            // Success leaves response.code as the caller set it and only adds data.
            response.data = gpsInfo;
            callback.onCallBack(new Gson().toJson(response));
        } else {
            // The 1000 is passed through to requestLocation. Each listener path below sends
            // exactly one callback.
            LbsManager.getInstance().requestLocation(1000, new LocationListener() {
                @Override
                public void onLocationSuccess(PascLocationData pascLocationData) {
                    if (pascLocationData != null) {
                        GPSInfo gpsInfo = new GPSInfo(pascLocationData.getLongitude(),
                            pascLocationData.getLatitude(), pascLocationData.getDistrict(), pascLocationData.getProvince(),
                            pascLocationData.getCity(), pascLocationData.getDistrict(),
                            pascLocationData.getAddress(), pascLocationData.getCityCode(),
                            pascLocationData.getAdCode());
                        response.data = gpsInfo;
                        callback.onCallBack(new Gson().toJson(response));
                    } else {
                        // A null fix is treated like a failure, with the same code and message as
                        // onLocationFailure.
                        response.code = -1;
                        response.message = "无法获取位置信息";
                        callback.onCallBack(new Gson().toJson(response));
                    }
                }

                @Override
                public void onLocationFailure(LocationException e) {
                    response.code = -1;
                    response.message = "无法获取位置信息";
                    callback.onCallBack(new Gson().toJson(response));

                }
            });
        }

    }
}
