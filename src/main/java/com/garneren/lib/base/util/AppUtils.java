package com.garneren.lib.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.garneren.lib.base.AppProxy;

/**
 * Facts about the installed app and the way to its page in the app market.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * The application's version name, as in its manifest.
     */
    public static String getVersionName() {
        return getVersionName(AppProxy.getInstance().getApplication());
    }

    /** Same as getVersionName(). */
    public static String getVersion() {
        return getVersionName();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The context's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the app market's page of the package, e.g. so the user can rate the app. Without a
     * market app on the device nothing opens.
     */
    public static void launchAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app market for " + packageName);
        }
    }
}
