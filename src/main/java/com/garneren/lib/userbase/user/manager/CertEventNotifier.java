package com.garneren.lib.userbase.user.manager;

import com.garneren.lib.base.event.CommonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app how a certification page ended, as the CommonEvent tags the user module listens
 * to ("user_certificate_succeed", "user_certificate_failed", "user_certificate_not").
 */
public class CertEventNotifier {

    public static void notifyCertSuccess(int certType) {
        post("user_certificate_succeed", certType);
    }

    public static void notifyCertFail(int certType) {
        post("user_certificate_failed", certType);
    }

    /**
     * The user left the certification page without finishing it.
     */
    public static void notifyCertExit(int certType) {
        post("user_certificate_not", certType);
    }

    private static void post(String tag, int certType) {
        EventBus.getDefault().post(new CommonEvent(tag).put("certType", String.valueOf(certType)));
    }
}
