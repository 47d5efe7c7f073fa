/*
 * Reads phoneNum from the page's JSON; an absent body or empty number is answered with code -1 and
 * a message, otherwise the dialer opens with the number filled in. The page gets exactly one
 * answer either way.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Opens the dialer with the number the page gives ({"phoneNum": "..."}).
 */
public class CallPhoneBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(Context context, String params, WebCallback callback, NativeResponse result) {
        Gson gson = new Gson();
        PhoneParam param = gson.fromJson(params, PhoneParam.class);
        if (param == null || TextUtils.isEmpty(param.phoneNum)) {
            result.code = -1;
            result.message = "电话号码为空";
        } else {
            // ACTION_DIAL only shows the number for the user to call, and fromParts escapes
            // characters such as '#' instead of reading them as a fragment.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", param.phoneNum, null));
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        callback.onCallBack(gson.toJson(result));
    }

    static class PhoneParam {
        @SerializedName("phoneNum")
        String phoneNum;
    }
}
