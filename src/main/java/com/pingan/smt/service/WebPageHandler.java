/*
 * Route handler that turns a URL key into navigation to the web transfer route after checking
 * login, certification and a face check. The incoming parameters are copied into a new map
 * together with the URL under key_url. The needCert and onClickMyEcard entries decide whether the
 * user is first sent to login, to the certification dialog activity, or through a face check
 * before navigating.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garneren.business.user.FaceCheckCallback;
import com.garneren.business.user.LoginCallback;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.router.RouteNavigator;
import com.pingan.smt.R;
import com.pingan.smt.ui.activity.CertDialogActivity;

import java.util.HashMap;
import java.util.Map;

public class WebPageHandler implements RouteHandler {

    @Override
    public void handle(final Activity activity, final String key, Map<String, String> param) {

        // Copying leaves the caller's map untouched and also accepts a null map.
        Map<String,String> params = new HashMap<>();
        if (param != null) {
            params.putAll(param);
        }
        params.put("key_url", key);

        // A URL containing the {token} placeholder is marked as needing login. For example, a key
        // ending in ?t={token} adds needLogin=true.
        if(key!=null && key.contains("{token}")){
            params.put("needLogin", "true");
        }

        if (key != null && params != null && params.get("needCert") != null) {
            // If certification is required and no user is logged in, login starts and this request
            // ends. The login callbacks are empty, so navigation does not resume after login.
            if ("true".equals(params.get("needCert")) & !AppProxy.getInstance().getUserManager().isLoggedIn()) {
                UserManager.getInstance().toLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {

                    }

                    @Override
                    public void onLoginFailed() {

                    }

                    @Override
                    public void onLoginCancled() {

                    }
                });
                return;
            }

            // A logged-in but uncertified user goes to the certification dialog activity, which
            // receives the URL as path and a flag asking it to finish once certification succeeds.
            if ("true".equals(params.get("needCert")) && !AppProxy.getInstance().getUserManager().isCertified()) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, CertDialogActivity.class);
                bundle.putString("path", key);
                bundle.putBoolean("finish_when_cert_success", true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }

            // This check runs only when a needCert entry exists. Any non-empty onClickMyEcard
            // value then requires a passed face check before navigating; a failure shows a toast
            // and a cancel does nothing.
            if (!TextUtils.isEmpty(params.get("onClickMyEcard"))) {

                UserManager.getInstance().checkFace(EcardManagerImpl.getInstance().getConfig().getFaceCheckParam(), new FaceCheckCallback() {
                    @Override
                    public void onSuccess(Map<String, String> bindParam) {
                        RouteNavigator.navigateWithParams("/app/web/transfer", params);
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showToast(R.string.pasc_ecard_face_check_failed);
                    }

                    @Override
                    public void onCancled() {
                    }
                });
                return;
            }
        }

        RouteNavigator.navigateWithParams("/app/web/transfer", params);
    }
}
