/*
 * Ignores what the page sends and reads the signed-in state from the UserManager of AppProxy. When
 * someone is signed in, their details go into a UserInfo set as the response's data; otherwise the
 * answer is code -1 with a message and no data. Each call ends in exactly one JSON answer.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.user.UserManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answers the signed-in user's token, id, phone, name and certification type; code -1 when no one
 * is signed in.
 */
public class GetUserInfoBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(Context context, String params, WebCallback callback, NativeResponse result) {
        UserManager user = AppProxy.getInstance().getUserManager();
        // The five getters are read only when signed in; a signed-out call never touches them.
        if (user.isLoggedIn()) {
            UserInfo userInfo = new UserInfo();
            userInfo.token = user.getToken();
            userInfo.userId = user.getUserId();
            userInfo.mobileNo = user.getMobileNo();
            userInfo.userName = user.getUserName();
            userInfo.certType = user.getCertType();
            result.data = userInfo;
        } else {
            result.code = -1;
            result.message = "用户未登录";
        }
        // The UserInfo is serialised inside the response, so the page finds the details nested
        // under its data.
        callback.onCallBack(new Gson().toJson(result));
    }

    /**
     * The SerializedName keys fix the JSON names the page reads, so renaming these fields does not
     * change the answer.
     */
    public static class UserInfo {
        @SerializedName("token")
        public String token;
        @SerializedName("userId")
        public String userId;
        @SerializedName("mobileNo")
        public String mobileNo;
        @SerializedName("userName")
        public String userName;
        @SerializedName("certType")
        public String certType;
    }
}
