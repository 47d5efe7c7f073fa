/*
 * Singleton that holds the current user, that user's fingerprint settings and the callbacks of a
 * pending authentication. Settings live in shared preferences as one JSON map from user id to
 * FingerprintConfig under a single key; init loads the entry for the current user and
 * setFingerState writes one back. authenticate and launchAuth use those settings to either answer
 * at once with a result code or open an auth screen. In the second case the callback is kept until
 * dispatchResult delivers the outcome and updates the verified flag. A separate release callback,
 * stored by the helper's guide flow, is fired once by release.
 */
package com.garneren.business.businessfingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garneren.business.businessfingerprint.activity.AuthFingerActivity;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.lib.base.util.SPUtils;

import java.util.HashMap;

public class FingerprintManager2 {

    private Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();

    private FingerprintManager2() {
        userInfo = UserInfo.EMPTY;
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Null is replaced with UserInfo.EMPTY.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo == null ? UserInfo.EMPTY : userInfo;
    }


    /**
     * Callback of the pending auth screen; it is set when a screen is opened and cleared after
     * dispatchResult delivers one result.
     */
    private FingerprintCallback authCallback;
    private ReleaseCallback releaseCallback;

    public void setReleaseCallback(ReleaseCallback releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    /**
     * Fires the stored callback at most once; the field is cleared, so a second call does nothing.
     */
    public void release() {
        if (releaseCallback != null) {
            releaseCallback.onRelease();
            releaseCallback = null;
        }
    }

    /**
     * Cached settings of the current user; getFingerState loads them lazily, and init or
     * setFingerState replaces them.
     */
    private FingerprintConfig fingerState;


    /**
     * Result codes in the order the checks run: 4 when the user is locked, 1 when no settings
     * exist, 5 for type 1, 1 for any type other than 3 or when gesture, fingerprint and face are
     * all off, and 0 when the last verification is still valid unless forceAuthenticate is set.
     * Only after every check passes does it open the auth route and wait for dispatchResult.
     */
    public void authenticate(Context context, FingerprintCallback callback, boolean forceAuthenticate, boolean needFaceAuth, boolean needMsgAuth) {
        // For a user who is not logged in, settings are reloaded from storage under whatever id
        // getUserInfo returns.
        if (!getUserInfo().isLoggedIn()) {
            init();
        }

        if (getUserInfo().isLocked()) {
            callback.onCallback(4);
            return;
        }

        if (getFingerState() == null) {
            callback.onCallback(1);
            return;
        }
        if (getFingerState().type == 1) {
            callback.onCallback(5);
            return;
        } else if (getFingerState().type != 3) {
            callback.onCallback(1);
            return;
        } else {

            // No verification method is enabled, nothing to check
            if (!getFingerState().gesture && !getFingerState().finger) {

                if (!getFingerState().faceId) {
                    callback.onCallback(1);
                    return;
                }
            }

        }
        if (getFingerState().isVerifyValid() && !forceAuthenticate) {
            callback.onCallback(0);
            return;
        }


        // Stored before navigating so the auth screen's result reaches this caller through
        // dispatchResult; a later request replaces it.
        this.authCallback = callback;

        // needFaceAuth and needMsgAuth are passed to the auth screen as route extras.
        ARouter.getInstance().build("/fingerprint/auth")
                .withBoolean("needFaceAuth", needFaceAuth)
                .withBoolean("need_msg_auth", needMsgAuth)
                .navigation();


    }


    /**
     * A failure such as unreadable JSON and a missing entry for the user both fall back to a fresh
     * FingerprintConfig, so fingerState is never left null here.
     */
    private void init() {
        try {
            String userId = getUserInfo().getUserId();
            String localJson = (String) SPUtils.getInstance().getParam("authManger_finger_key_index", "{}");
            HashMap<String, FingerprintConfig> tmpMap = gson.fromJson(localJson, new TypeToken<HashMap<String, FingerprintConfig>>() {
            }.getType());
            FingerprintConfig tmpFinger = tmpMap.get(userId);
            fingerState = tmpFinger == null ? new FingerprintConfig() : tmpFinger;
        } catch (Exception e) {
            e.printStackTrace();
            fingerState = new FingerprintConfig();
        }
    }

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily, with thread safety coming from class initialization.
     */
    private static class InstanceHolder {
        private final static FingerprintManager2 INSTANCE = new FingerprintManager2();
    }

    public static FingerprintManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Loads from storage on first access and afterwards returns the cached object, so later
     * storage writes are not seen until init runs again.
     */
    public FingerprintConfig getFingerState() {
        if (fingerState == null) {
            init();

        }

        return fingerState;
    }

    /**
     * Null reloads from storage. Otherwise the whole saved map is read, the current user's entry
     * is replaced, and the map is written back and cached; for example, {u1: A, u2: B} with user
     * u1 and state C becomes {u1: C, u2: B}.
     */
    public void setFingerState(FingerprintConfig state) {
        if (state == null) {
            init();
        } else {
            String userId = getUserInfo().getUserId();
            String localJson = (String) SPUtils.getInstance().getParam("authManger_finger_key_index", "{}");
            HashMap<String, FingerprintConfig> tmpMap = gson.fromJson(localJson, new TypeToken<HashMap<String, FingerprintConfig>>() {
            }.getType());
            tmpMap.put(userId, state);
            SPUtils.getInstance().setParam("authManger_finger_key_index", gson.toJson(tmpMap));
            fingerState = state;
        }
    }


    /**
     * Opens the auth screen only when at least one of gesture, fingerprint or face is on, the type
     * is 2 and the verification is no longer valid; every other case answers 0 at once.
     */
    void launchAuth(Context context, FingerprintCallback callback) {
        if (getFingerState().gesture || getFingerState().finger || getFingerState().faceId) {

            if (getFingerState().type == 2) {

                if (!getFingerState().isVerifyValid()) {

                    startAuthActivity(context, callback, true);

                } else {

                    callback.onCallback(0);

                }
            } else {

                callback.onCallback(0);
            }
        } else {

            callback.onCallback(0);
        }


    }

    /**
     * Outside an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, so the screen is started from
     * the application context with that flag; fromLaunch travels as the FROM_LAUNCH extra.
     */
    private void startAuthActivity(Context context, FingerprintCallback callback, boolean fromLaunch) {
        this.authCallback = callback;
        if (context instanceof Activity) {
            Intent intent = new Intent(context, AuthFingerActivity.class);
            intent.putExtra("FROM_LAUNCH", fromLaunch);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context.getApplicationContext(), AuthFingerActivity.class);
            intent.putExtra("FROM_LAUNCH", fromLaunch);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }


    /**
     * Delivers the result to the pending callback once and clears it, doing nothing when none is
     * pending; the callback runs before the verified flag changes, so it still sees the previous
     * state.
     */
    public void dispatchResult(int result) {
        if (authCallback != null) {
            authCallback.onCallback(result);
            if (FingerprintResult.isSuccessful(result)) {
                // Codes 0, 1 and 5 count as success in FingerprintResult.isSuccessful; any other
                // code marks the settings unverified.
                getFingerState().setVerified(true);
            } else {
                getFingerState().setVerified(false);
            }
            authCallback = null;
        }
    }

    /**
     * Same as authenticate without forcing and without face auth, with message auth requested.
     */
    @Deprecated
    public void authenticateSimple(Context context, FingerprintCallback callback) {


        authenticate(context, callback, false, false, true);
    }


}
