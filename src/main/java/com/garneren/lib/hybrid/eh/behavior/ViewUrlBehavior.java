package com.garneren.lib.hybrid.eh.behavior;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * An ability that hands one address the page gives to the app that views its kind of content.
 */
abstract class ViewUrlBehavior implements BehaviorHandler, Serializable {

    /**
     * The address to view in what the page sent, or null when it gave none.
     */
    abstract String urlOf(Gson gson, String params);

    /**
     * The content type to view it as; null lets the address tell.
     */
    abstract String typeOf(String url);

    @Override
    public void handle(Context context, String params, WebCallback callback, NativeResponse result) {
        Gson gson = new Gson();
        String url = urlOf(gson, params);
        if (TextUtils.isEmpty(url)) {
            result.code = -1;
            result.message = "参数错误";
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), typeOf(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                result.code = -1;
                result.message = "没有可以打开的应用";
            }
        }
        callback.onCallBack(gson.toJson(result));
    }
}
