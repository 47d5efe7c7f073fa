/*
 * Answers a web page's request for enterprise user details. When the stored login flag is set and
 * the session holds a token, it starts face verification. On success it merges fields from the
 * returned UserInfoBean with fields read from SessionManager into an EnterpriseUserInfo. The
 * failure and not-logged-in paths still send code 0, but with a message and an empty info object.
 * Each reply is the caller's NativeResponse, filled in place and serialized with Gson.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.enterprise.services.callback.ServiceCallback;
import com.garneren.business.enterprise.services.user.LegalUserManager;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.extensions.EnterpriseExtensionsKt;
import com.garneren.business.enterprise.services.net.databean.UserInfoBean;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

import java.io.Serializable;

public class GetEnterpriseInfoBehavior implements BehaviorHandler, Serializable {
    @Override
    public void handle(final Context activityContext, String identify, final WebCallback callback, final NativeResponse response) {
        try {
            final Gson gson = new Gson();
            // getLegalValue returns an untyped value that is cast to Boolean. The && below unboxes
            // it, so a null value would throw and end in the catch.
            Boolean is_login = (Boolean) EnterpriseExtensionsKt.getLegalValue("is_login", false);
            // Both conditions are needed: a set flag with an empty token still takes the else
            // branch.
            if (is_login && !TextUtils.isEmpty(SessionManager.getInstance().getToken())) {
                // The page hears nothing until one of the two verification callbacks fires.
                LegalUserManager.getInstance().startFaceVerify(new ServiceCallback() {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {

                        Log.d("behaviorTrace1", System.currentTimeMillis() + "");
                        // Enterprise name, licence, certification level, contact details, user
                        // name, avatar and ID number come from the verified bean. Token, email,
                        // legal representative, role, department, user id and login name come from
                        // the session.
                        EnterpriseUserInfo userInfo = new EnterpriseUserInfo();
                        userInfo.enterpriseName = userInfoBean.getEnterpriseName();
                        userInfo.token = SessionManager.getInstance().getToken();
                        userInfo.email = SessionManager.getInstance().getEmail();
                        userInfo.legalRepresentative = SessionManager.getInstance().getLegalRepresentative();
                        userInfo.roleName = SessionManager.getInstance().getRoleName();
                        userInfo.departmentName = SessionManager.getInstance().getDepartmentName();
                        userInfo.userId = SessionManager.getInstance().getUserId();
                        userInfo.loginName = SessionManager.getInstance().getLoginName();
                        userInfo.lisence = userInfoBean.getLisence();
                        userInfo.certification_level = userInfoBean.getCertLevel();
                        userInfo.contactMobile = userInfoBean.getContactMobile();
                        userInfo.userName= userInfoBean.getUserName();
                        userInfo.headImageUrl = userInfoBean.getHeadImageUrl();
                        userInfo.contactName = userInfoBean.getContactName();
                        userInfo.idNo = userInfoBean.getIdNo();
                        // Whatever code the caller's response carried is overwritten with 0 before
                        // serializing.
                        response.data = userInfo;
                        response.code = 0;
                        callback.onCallBack(gson.toJson(response));
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {


                        // Failure still reports code 0. It differs from success only by the
                        // message and by an info object whose fields are all null; Gson leaves
                        // those fields out, so data arrives as {}.
                        response.code = 0;
                        response.message = errorMessage;
                        response.data = new EnterpriseUserInfo();
                        callback.onCallBack(gson.toJson(response));
                    }
                });
            } else {
                // With no login or no token, the page gets code 0, message "error" and data {},
                // and no verification is attempted.
                response.code = 0;
                response.message = "error";
                response.data = new EnterpriseUserInfo();
                callback.onCallBack(gson.toJson(response));
            }

        } catch (Exception e) {
            // Exceptions from the setup above are only logged, and no callback is sent.
            e.printStackTrace();
            Log.d("behaviorTrace1", e.getMessage() + "");
        }
    }

    /**
     * The fields are private, yet the anonymous callback above fills them directly, which
     * nested-class access allows. Gson writes them under their SerializedName keys.
     */
    public class EnterpriseUserInfo {
        @SerializedName("enterpriseName")
        private String enterpriseName;
        @SerializedName("token")
        private String token;
        @SerializedName("email")
        private String email;
        @SerializedName("legalRepresentative")
        private String legalRepresentative;
        @SerializedName("roleName")
        private String roleName;
        @SerializedName("departmentName")
        private String departmentName;
        @SerializedName("userId")
        private String userId;
        @SerializedName("loginName")
        private String loginName;
        @SerializedName("userName")
        private String userName;
        @SerializedName("idNo")
        private String idNo;
        @SerializedName("lisence")
        private String lisence;
        @SerializedName("certification_level")
        private String certification_level;
        @SerializedName("contactName")
        private String contactName;
        @SerializedName("contactMobile")
        private String contactMobile;
        @SerializedName("headImageUrl")
        private String headImageUrl;
    }
}
