package com.garneren.business.user;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.userbase.user.cert.CertConfig;
import com.garneren.lib.userbase.user.manager.UserBaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user entry for business pages: sign-in state, and the sign-in and certification pages,
 * whose outcome comes back as CommonEvent tags and goes to the waiting callback once.
 */
public class UserManager {

    private LoginCallback loginCallback;
    private CertificationCallback certificationCallback;

    public static UserManager getInstance() {
        return Holder.INSTANCE;
    }

    private UserManager() {
        EventBus.getDefault().register(this);
    }

    public boolean isLoggedIn() {
        return UserBaseManager.getInstance().isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isCertified() {
        return UserBaseManager.getInstance().isCertified();
    }

    /**
     * Opens the sign-in page; the callback hears how it ended.
     */
    public void toLogin(LoginCallback callback) {
        loginCallback = callback;
        RouteNavigator.navigate("/login/main/act");
    }

    /**
     * Like toLogin, but a signed-in user gets onLoginSuccess straight away.
     */
    public void requireLogin(LoginCallback callback) {
        if (isLoggedIn()) {
            callback.onLoginSuccess();
        } else {
            toLogin(callback);
        }
    }

    /**
     * Opens the certification page CertConfig chooses. The pages offer every certification kind,
     * so certType is not passed on.
     */
    public void toCertification(int certType, CertificationCallback callback) {
        certificationCallback = callback;
        RouteNavigator.navigate(CertConfig.getInstance().useNewCertPage() ? "/cert/auth/act_new" : "/cert/auth/act");
    }

    public void checkFace(String appId, FaceCheckCallback callback) {
        FaceCheckManager.getInstance().startFaceCheck(appId, callback);
    }

    /**
     * A field of the signed-in user by its JSON name (see User), e.g. "userID", "birthday";
     * null when unset.
     */
    public String getUserInfo(String key) {
        JsonElement value = new Gson().toJsonTree(UserBaseManager.getInstance().getUser())
                .getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * Same lookup as getUserInfo, for account properties such as "payAccountId" and
     * "certificationType".
     */
    public String getUserProperty(String key) {
        return getUserInfo(key);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CommonEvent event) {
        String tag = event.getTag();
        if (loginCallback != null) {
            LoginCallback callback = loginCallback;
            if ("user_login_succeed".equals(tag)) {
                loginCallback = null;
                callback.onLoginSuccess();
            } else if ("user_login_cancle".equals(tag)) {
                loginCallback = null;
                callback.onLoginCancled();
            } else if ("user_login_failed".equals(tag)) {
                loginCallback = null;
                callback.onLoginFailed();
            }
        }
        if (certificationCallback != null) {
            CertificationCallback callback = certificationCallback;
            if ("user_certificate_succeed".equals(tag)) {
                certificationCallback = null;
                callback.onCertificationSuccess();
            } else if ("user_certificate_failed".equals(tag)) {
                certificationCallback = null;
                callback.onCertificationFailed();
            } else if ("user_certificate_not".equals(tag)) {
                certificationCallback = null;
                callback.onCertificationCancled();
            }
        }
    }

    private static final class Holder {
        private static final UserManager INSTANCE = new UserManager();
    }
}
