/*
 * Switches the app to a tab of the main home screen for a web page. It routes to "/app/main/home"
 * with the requested index in a Bundle, then echoes the response back.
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

public class GoToMainTabBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context activityContext, String identify, final WebCallback callback,
        final NativeResponse response) {
        final Gson gson = new Gson();
        try {
            JsonObject iboss = gson.fromJson(identify, JsonObject.class);
            // For identify {"index":2}, getAsString turns the number into "2". If the key is
            // missing, get returns null, so the call throws and the catch replies with code -1 and
            // the exception message.
            String tabIndex = iboss.get("index").getAsString();
            Bundle bundle = new Bundle();
            bundle.putString("tabIndex", tabIndex);
            RouteNavigator.navigate("/app/main/home", bundle);

            callback.onCallBack(gson.toJson(response));
        } catch (Exception e) {
            e.printStackTrace();
            response.code = -1;
            response.message = e.getMessage();
            callback.onCallBack(gson.toJson(response));

        }

    }
}
