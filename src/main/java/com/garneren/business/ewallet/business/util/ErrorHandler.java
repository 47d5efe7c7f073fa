package com.garneren.business.ewallet.business.util;

import android.app.Activity;

import com.garneren.business.ewallet.common.utils.AppSessionHelper;
import com.garneren.lib.base.util.ToastUtils;

/**
 * Errors a page handles alike: the wallet session timed out on the server ("-30021", "-30022"):
 * the session ends and the page closes. Returns whether it handled the error.
 */
public class ErrorHandler {

    public static boolean handle(Activity activity, String code, String msg) {
        if ("-30021".equals(code) || "-30022".equals(code)) {
            ToastUtils.showToast("操作超时，请返回重新进入");
            AppSessionHelper.clearSession();
            activity.finish();
            return true;
        }
        return false;
    }

    public static boolean handleError(Activity activity, String code, String msg) {
        return handle(activity, code, msg);
    }
}
