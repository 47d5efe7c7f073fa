/*
 * Gates app startup on privacy consent stored in one SharedPreferences file, which holds a
 * policy-agreement flag, a permission-tips flag and the privacy version last seen.
 * redirectIfNeeded reads these values and resets both flags when REAL_PRIVACY_VERSION is newer. It
 * then sends the activity to the policy page first and to the permission-tips page second. The
 * setters record each step once the user completes it, and notifyCallback hands control to the
 * registered callback.
 */
package com.pingan.smt.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pingan.smt.ui.activity.PermissionTipsActivity;
import com.pingan.smt.ui.activity.PrivacyPolicyActivity;

/**
 * 隐私权限管理工具
 */
public class PrivacyManager {
    //当版本号改变时，会跳到单独的隐私协议以及权限声明页
    public static final int REAL_PRIVACY_VERSION = 129;
    /**
     * Static, so one callback is kept per process, and each setCallback call replaces the previous
     * one.
     */
    private static PrivacyCallback callback;

    public static void setCallback(Context context, PrivacyCallback callback) {
        PrivacyManager.callback = callback;
    }

    public static boolean needsPrivacyAgreement(Context context) {
        SharedPreferences share = context.getSharedPreferences(PrivacyKeys.privacySpFile,
                Context.MODE_PRIVATE);
        // A missing version reads as 100, which is below REAL_PRIVACY_VERSION, so a fresh install
        // always needs agreement.
        int version = share.getInt("privacy_version_key", 100);
        boolean authorized = share.getBoolean(PrivacyKeys.authorizedKey, false);
        boolean permissionTip = share.getBoolean(PrivacyKeys.permissionKey, false);
        // Read-only counterpart of redirectIfNeeded: it returns true if the stored version is
        // older or either flag is unset, and it writes nothing.
        return REAL_PRIVACY_VERSION > version || !authorized || !permissionTip;
    }

    public static boolean redirectIfNeeded(Activity activity) {
        SharedPreferences share = activity.getSharedPreferences(PrivacyKeys.privacySpFile,
                Context.MODE_PRIVATE);
        int version = share.getInt("privacy_version_key", 100);
        boolean authorized = share.getBoolean(PrivacyKeys.authorizedKey, false);
        boolean permissionTip = share.getBoolean(PrivacyKeys.permissionKey, false);
        // commit writes synchronously, so the new version is stored before any activity starts;
        // storing the version here also stops the flags from being reset again on the next launch.
        if (REAL_PRIVACY_VERSION > version) {
            //升级以后重置值
            SharedPreferences.Editor editor = share.edit();
            editor.putBoolean(PrivacyKeys.authorizedKey, false);
            editor.putBoolean(PrivacyKeys.permissionKey, false);
            editor.putInt("privacy_version_key", REAL_PRIVACY_VERSION);
            editor.commit();
            authorized = false;
            permissionTip = false;
        }
        // The policy page takes priority over the permission tips; the current activity is
        // finished and true is returned so the caller can stop its own startup.
        if (!authorized) {
            Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        if (!permissionTip) {
            Intent intent = new Intent(activity, PermissionTipsActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Written synchronously with commit, and this flag is what redirectIfNeeded reads on its next
     * check.
     */
    public static void setAuthorized(Context context, boolean authorized) {
        SharedPreferences share = context.getSharedPreferences(PrivacyKeys.privacySpFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(PrivacyKeys.authorizedKey, authorized);
        editor.commit();
    }

    public static void setPermissionGranted(Context context, boolean permissionTip) {
        SharedPreferences share = context.getSharedPreferences(PrivacyKeys.privacySpFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean(PrivacyKeys.permissionKey, permissionTip);
        editor.commit();
    }

    /**
     * Does nothing when no callback has been set.
     */
    public static void notifyCallback(Activity activity) {
        if (callback != null) {
            callback.onPrivacyPassed(activity);
        }
    }

    public static abstract class PrivacyCallback {
        public abstract void onPrivacyPassed(Activity activity);
    }
}
