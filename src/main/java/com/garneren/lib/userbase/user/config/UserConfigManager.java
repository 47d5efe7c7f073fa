package com.garneren.lib.userbase.user.config;

import android.text.TextUtils;

import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.userbase.user.config.model.UserInfo;
import com.google.gson.Gson;

/**
 * Keeps the certification switches (UserInfo) in SPUtils as JSON, so the last switches the
 * backend gave still apply when it cannot be reached.
 */
public class UserConfigManager {

    private static final String SP_USER_CONFIG = "userbase_user_config";

    private final Gson gson = new Gson();

    public static UserConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private UserConfigManager() {
    }

    /**
     * The stored switches; a new UserInfo with the defaults when none are stored.
     */
    public UserInfo getUserInfo() {
        String json = (String) SPUtils.getInstance().getParam(SP_USER_CONFIG, "");
        UserInfo info = TextUtils.isEmpty(json) ? null : gson.fromJson(json, UserInfo.class);
        return info == null ? new UserInfo() : info;
    }

    public void saveUserInfo(UserInfo userInfo) {
        SPUtils.getInstance().setParam(SP_USER_CONFIG, gson.toJson(userInfo));
    }

    public boolean isFaceCertOpen() {
        return getUserInfo().faceCertOpen;
    }

    public boolean isBankCertOpen() {
        return getUserInfo().bankCertOpen;
    }

    public boolean isOperatorCertOpen() {
        return getUserInfo().operatorCertOpen;
    }

    public boolean isAlipayFaceCertOpen() {
        return getUserInfo().alipayFaceCertOpen;
    }

    private static final class Holder {
        private static final UserConfigManager INSTANCE = new UserConfigManager();
    }
}
