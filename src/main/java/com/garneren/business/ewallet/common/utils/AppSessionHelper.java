/*
 * Keeps one static timestamp for the wallet session and sends fixed labels to the statistics
 * manager under the "ewallet" event. Session time is shared by every caller in the process; it is
 * 0 until first set and again after clearSession.
 */
package com.garneren.business.ewallet.common.utils;

import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.lib.statistics.StatisticsManager;

/**
 * The wallet session (when it was last refreshed) and its
 * statistics events.
 */
public class AppSessionHelper {

    private static final String EVENT = "ewallet";

    /**
     * Milliseconds since the epoch of the last reset; 0 means there is no session.
     */
    private static long sessionTime;

    /**
     * Sets the session time to now, the same as refreshSession and resetPayState.
     */
    public static void resetTimeout() {
        sessionTime = System.currentTimeMillis();
    }

    public static void refreshSession() {
        sessionTime = System.currentTimeMillis();
    }

    public static long getSessionTime() {
        return sessionTime;
    }

    /**
     * Ends the session: the wallet member is forgotten.
     */
    public static void clearSession() {
        // The time is zeroed before the account is cleared, so a reader between the two steps sees
        // no session.
        sessionTime = 0;
        AccountManager.getInstance().clear();
    }

    /**
     * A new payment starts: its session starts now.
     */
    public static void resetPayState() {
        sessionTime = System.currentTimeMillis();
    }

    /**
     * Every tracker below sends the same event with its own fixed label.
     */
    private static void track(String label) {
        StatisticsManager.getInstance().onEvent(EVENT, label);
    }

    public static void trackPageShow() {
        track("首页");
    }

    public static void trackRecharge() {
        track("充值");
    }

    public static void trackTrans() {
        track("提现");
    }

    public static void trackBill() {
        track("账单");
    }

    public static void trackSetting() {
        track("设置");
    }

    public static void trackBack() {
        track("返回");
    }

    public static void recordModifyPwdClick() {
        track("修改支付密码");
    }

    public static void recordForgotPwdClick() {
        track("忘记支付密码");
    }
}
