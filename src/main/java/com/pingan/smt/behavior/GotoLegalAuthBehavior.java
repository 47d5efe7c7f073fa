/*
 * Starts the enterprise authentication flow. When the PostLevelCallback fires, it returns the
 * certification level read from SessionManager inside a LegalAuthInfo, with code 0.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.enterprise.services.callback.PostLevelCallback;
import com.garneren.business.enterprise.services.user.LegalUserManager;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

/**
 * 认证信息
 */
public class GotoLegalAuthBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context activityContext, String identify, final WebCallback callback,
        final NativeResponse response) {
        try {
            final Gson gson = new Gson();
           final LegalAuthInfo authInfo=new LegalAuthInfo();

            // The listener implements only onPostLevel, so the page gets an answer only when that
            // method is called.
            LegalUserManager.getInstance().startAuth(new PostLevelCallback() {
                @Override
                public void onPostLevel() {
                    // The level is read when the callback fires, not when handle starts, so it
                    // holds whatever the session stores after the flow.
                    authInfo.certification_level = SessionManager.getInstance().getCertification_level();
                    response.data = authInfo;
                    response.code = 0;
                    response.message = "获取认证状态成功";

                    callback.onCallBack(gson.toJson(response));
                }
            });
        } catch (Exception ex) {
            // Setup errors are only printed, and no callback reaches the page.
            ex.printStackTrace();

        }

    }

    public static class LegalAuthInfo{
        @SerializedName("certification_level")
        public String certification_level;
    }
}
