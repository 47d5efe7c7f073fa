package com.garneren.business.search.permission;

import android.app.Activity;

import com.garneren.lib.base.permission.PermissionUtils;

import io.reactivex.Observable;

/**
 * Runtime permissions of one activity, asked as PermissionUtils asks them.
 */
public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return PermissionUtils.hasPermission(activity, permission);
    }

    /**
     * true once every permission is granted, false when one is refused.
     */
    public Observable<Boolean> request(String... permissions) {
        return PermissionUtils.request(activity, permissions);
    }
}
