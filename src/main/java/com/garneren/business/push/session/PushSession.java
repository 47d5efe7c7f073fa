package com.garneren.business.push.session;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.garneren.lib.base.util.SPUtils;

/**
 * The push tags this device is bound to, and the notifications shown while the app was away.
 */
public class PushSession {

    private static final String SP_PUSH_TAGS = "push_session_tags";

    /**
     * Back in the app: the notifications it showed meanwhile are cleared.
     */
    public static void onResume(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Comma-separated tags; "" when none are bound.
     */
    public static String getTags() {
        return (String) SPUtils.getInstance().getParam(SP_PUSH_TAGS, "");
    }

    public static void setTags(String tags) {
        SPUtils.getInstance().setParam(SP_PUSH_TAGS, tags);
    }
}
