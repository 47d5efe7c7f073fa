/*
 * Runs the enterprise login flow for a web page and returns the logged-in user's details. On
 * success it copies ten session fields from SessionManager into a LegalLoginInfo and answers with
 * code 0. Failure and cancellation both answer code -1 with the same message. The reply is the
 * caller's NativeResponse, filled in place and serialized with Gson.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.enterprise.services.callback.LoginListener;
import com.garneren.business.enterprise.services.user.LegalUserManager;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

/**
 * 获取用户信息
 */
public class GotoLegalLoginBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(final Context activityContext, String identify, final WebCallback callback,
        final NativeResponse response) {
        try {
            final Gson gson = new Gson();
            // Created up front and final, so the anonymous listener can fill it after login
            // completes.
            final LegalLoginInfo loginInfo = new LegalLoginInfo();

            LegalUserManager.getInstance().startLogin(new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // Values are read from the session only inside onLoginSuccess, so they
                    // describe the user who just logged in.
                    loginInfo.token = SessionManager.getInstance().getToken();
                    loginInfo.departmentName = SessionManager.getInstance().getDepartmentName();
                    loginInfo.enterpriseName = SessionManager.getInstance().getEnterpriseName();
                    loginInfo.roleName = SessionManager.getInstance().getRoleName();
                    loginInfo.userId = SessionManager.getInstance().getUserId();
                    loginInfo.certification_level=SessionManager.getInstance().getCertification_level();
                    loginInfo.loginName=SessionManager.getInstance().getLoginName();
                    loginInfo.contactMobile=SessionManager.getInstance().getContactMobile();
                    loginInfo.email = SessionManager.getInstance().getEmail();
                    loginInfo.contactName = SessionManager.getInstance().getContactName();

                    response.data = loginInfo;
                    response.code = 0;

                    callback.onCallBack(gson.toJson(response));
                }

                @Override
                public void onLoginFailed() {

                    // Failure and cancel send the same code and message, so the page cannot tell
                    // them apart.
                    response.code = -1;
                    response.message = "user info invalid";

                    callback.onCallBack(gson.toJson(response));
                }

                @Override
                public void onLoginCancled() {

                    response.code = -1;
                    response.message = "user info invalid";

                    callback.onCallBack(gson.toJson(response));
                }
            });
        } catch (Exception ex) {
            // Exceptions from the setup above are only printed, and no callback is sent.
            ex.printStackTrace();

        }

    }

    /**
     * Only token is public. The rest are private but written by the enclosing class's listener.
     * Gson serializes all of them and leaves out any left null.
     */
    public static class LegalLoginInfo {
        @SerializedName("token")
        public String token;
        @SerializedName("email")
        private String email;
        @SerializedName("roleName")
        private String roleName;
        @SerializedName("departmentName")
        private String departmentName;
        @SerializedName("userId")
        private String userId;
        @SerializedName("enterpriseName")
        private String enterpriseName;
        @SerializedName("certification_level")
        private String certification_level;
        @SerializedName("loginName")
        private String loginName;
        @SerializedName("contactMobile")
        private String contactMobile;
        @SerializedName("contactName")
        private String contactName;
    }
}
