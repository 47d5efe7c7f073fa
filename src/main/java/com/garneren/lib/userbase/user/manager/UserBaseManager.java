/*
 * Holds one signed-in user for the whole app, created lazily by the Holder class and restored from
 * SPUtils when first built. login and updateUser both replace the in-memory user and rewrite its
 * JSON, but only login posts an event. logout (and exitUser, which calls it) swaps in a blank User
 * and stores an empty string. The constructor makes sure a User object exists, so the getters read
 * through it without null checks.
 */
package com.garneren.lib.userbase.user.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.user.IUserInfo;
import com.garneren.lib.base.user.User;
import com.garneren.lib.base.user.UserManager;
import com.garneren.lib.base.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the signed-in user (with its token) in SPUtils as JSON. Sign-in posts "user_login_succeed";
 * sign-out posts "user_login_status" with status "user_login_status_out_value".
 */
public class UserBaseManager implements UserManager {

    /**
     * Key of the stored JSON; logout writes "" here, which the constructor reads as no saved user.
     */
    private static final String SP_USER = "userbase_user";

    private final Gson gson = new Gson();
    private User user;

    public static UserBaseManager getInstance() {
        // Holder's static field is initialised on first access, so the manager and its SPUtils
        // read happen only when getInstance is first called.
        return Holder.INSTANCE;
    }

    private UserBaseManager() {
        String json = (String) SPUtils.getInstance().getParam(SP_USER, "");
        // An empty string skips Gson; if Gson still yields null (e.g. the stored text "null"), the
        // check below falls back to a blank User.
        user = TextUtils.isEmpty(json) ? null : gson.fromJson(json, User.class);
        if (user == null) {
            user = new User();
        }
    }

    /**
     * Stores the user returned by sign-in, token included.
     */
    public void login(User user) {
        this.user = user;
        // Saved before the event is posted, so anything reacting to "user_login_succeed" already
        // finds the new user stored.
        SPUtils.getInstance().setParam(SP_USER, gson.toJson(user));
        EventBus.getDefault().post(new CommonEvent("user_login_succeed"));
    }

    /**
     * Clears the stored user and token.
     */
    public void logout() {
        // A blank User rather than null keeps isLoggedIn and the other getters callable after
        // sign-out.
        user = new User();
        SPUtils.getInstance().setParam(SP_USER, "");
        CommonEvent event = new CommonEvent("user_login_status");
        event.put("status", "user_login_status_out_value");
        EventBus.getDefault().post(event);
    }

    public IUserInfo getUserInfo() {
        return user;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public void updateUser(User user) {
        // Persists like login but posts no event, so subscribers to the sign-in event do not hear
        // profile updates.
        this.user = user;
        SPUtils.getInstance().setParam(SP_USER, gson.toJson(user));
    }

    @Override
    public boolean isLoggedIn() {
        return user.isLoggedIn();
    }

    @Override
    public boolean isCertified() {
        // Certification only counts while the user is signed in.
        return user.isLoggedIn() && user.isCertified();
    }

    /**
     * The signed-in user's token; empty when no one is signed in.
     */
    @Override
    public String getToken() {
        return user.getToken() == null ? "" : user.getToken();
    }

    @Override
    public String getUserId() {
        return user.getUserId();
    }

    @Override
    public String getMobileNo() {
        return user.getMobileNo();
    }

    @Override
    public String getUserName() {
        return user.getUserName();
    }

    @Override
    public String getCertType() {
        return user.getCertType();
    }

    @Override
    public void exitUser(Context context) {
        // The context is not used; this is the same as logout.
        logout();
    }

    private static final class Holder {
        private static final UserBaseManager INSTANCE = new UserBaseManager();
    }
}
