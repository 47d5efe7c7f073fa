/*
 * Asks for the READ_CONTACTS permission and, if it is granted, opens the system contact picker.
 * The page learns only whether the picker was started, not which contact was chosen, because this
 * class registers no handler for the result.
 */
package com.pingan.smt.behavior;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class OpenContactBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context context, String
                      params, final WebCallback callback, final NativeResponse result) {
        // Null contexts and non-Activity contexts return without any reply to the page.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            //动态申请权限
            PermissionUtils.request((Activity)context, Manifest.permission.READ_CONTACTS)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // Code 0 is set right after the picker is launched, and the reply is
                            // sent at once rather than when the user picks a contact.
                            if (granted) {
                                launchContactPicker((Activity)context);
                                result.code = 0;
                            } else {
                                result.code = -1;
                                result.message = "请开启权限";
                            }
                            callback.onCallBack(new Gson().toJson(result));
                        }
                    });
        }

    }

    private void launchContactPicker(Activity activity) {
        Uri uri = Uri.parse("content://contacts/people");
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        // Uses request code 8192 for the picker.
        activity.startActivityForResult(intent, 8192);
    }
}
