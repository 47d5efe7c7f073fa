/*
 * Asks for the camera permission and, if it is granted, starts CaptureActivity for a result. An
 * ActivityResultCallback registered on HybridManager turns the scanner's answer into a
 * QrCodeResult reply. The callback is registered right after the permission request is subscribed,
 * not from inside the permission consumer.
 */
package com.pingan.smt.behavior;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.hybrid.eh.zxing.activity.CaptureActivity;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.smtbrowser.entity.QrCodeResult;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class QrCodeScanBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context context, String
                      params, final WebCallback callback, final NativeResponse result) {
        //扫描二维码
        if(context == null){
            // A null context returns without a reply; a non-Activity context also falls through
            // with no reply.
            return;
        }

        if (context instanceof Activity) {
            //动态申请权限
            PermissionUtils.request((Activity)context, Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // A denied permission starts nothing and sends nothing. The page hears
                            // back only if an activity result reaches the registered callback.
                            if (granted) {
                                Intent intent = new Intent(context, CaptureActivity.class);
                                ((Activity)context).startActivityForResult(intent, 0xc0de);
                            }
                        }
                    });

            HybridManager.getInstance().setActivityResultCallback(new ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only result code 161 counts as a scan, and the request code is not checked.
                    // On 161 the extras must hold qr_scan_result, which is wrapped as data with
                    // code 0. Any other result code replies -1.
                    if (resultCode == 161) {
                        Bundle bundle = data.getExtras();
                        String qrData = bundle.getString("qr_scan_result");
                        QrCodeResult qrCode = new QrCodeResult(qrData);
                        result.code = 0;
                        result.data = qrCode;
                        callback.onCallBack(new Gson().toJson(result));
                    } else {
                        result.code = -1;
                        result.message = "扫码失败";
                        callback.onCallBack(new Gson().toJson(result));
                    }

                }
            });
        }
    }

}
