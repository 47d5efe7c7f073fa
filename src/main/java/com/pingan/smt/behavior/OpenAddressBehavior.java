/*
 * Opens the address screen for a result and reports the chosen address back to the web page.
 * handle starts MyAddressActivity with request code 1 and needResult set. It then registers an
 * ActivityResultCallback on HybridManager that turns the returned Intent into the reply.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garneren.business.mine.activity.MyAddressActivity;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

public class OpenAddressBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context context, String
                      params, final WebCallback callback, final NativeResponse result) {
        Intent intent = new Intent(context, MyAddressActivity.class);
        // Context must be an Activity, because the next line casts it without a check.
        intent.putExtra("needResult", true);
        ((Activity) context).startActivityForResult(intent, 1);
        HybridManager.getInstance().setActivityResultCallback(new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Success needs request code 1, result code 20 and a non-null addressData
                // parcelable, which becomes data with code 0. Any other combination, including a
                // null Intent, replies -1.
                if (requestCode == 1 && resultCode == 20) {
                    if (data != null && data.getParcelableExtra("addressData") != null) {
                        result.code = 0;
                        result.data = data.getParcelableExtra("addressData");
                        callback.onCallBack(new Gson().toJson(result));
                    } else {
                        result.code = -1;
                        callback.onCallBack(new Gson().toJson(result));
                    }
                } else {
                    result.code = -1;
                    callback.onCallBack(new Gson().toJson(result));
                }
            }
        });
    }
}
