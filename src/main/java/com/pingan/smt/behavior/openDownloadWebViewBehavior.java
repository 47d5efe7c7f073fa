/*
 * Opens the download web view screen through the router, passing the page's preview URL, download
 * URL and file name in a Bundle, and then replies with the unchanged result.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

public class openDownloadWebViewBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(Context context, String params, WebCallback callback,NativeResponse result) {
        Gson gson = new Gson();
        try {
            JsonObject paramsMap = gson.fromJson(params, JsonObject.class);
            // All three keys must be present. A missing key makes get return null, which throws on
            // getAsString, so nothing is opened and the reply carries code -1 with the exception
            // message.
            String previewUrl = paramsMap.get("previewUrl").getAsString();
            String downloadUrl = paramsMap.get("downloadUrl").getAsString();
            String fileName = paramsMap.get("fileName").getAsString();
            Bundle bundle = new Bundle();
            bundle.putString("previewUrl",previewUrl);
            bundle.putString("downloadUrl",downloadUrl);
            bundle.putString("fileName",fileName);
            RouteNavigator.navigate("/main/ui/activity/NewDownloadWebViewActivity", bundle);
            callback.onCallBack(gson.toJson(result));
        }catch (Exception e){
            e.printStackTrace();
            result.code = -1;
            result.message = e.getMessage();
            callback.onCallBack(gson.toJson(result));
        }
    }
}
