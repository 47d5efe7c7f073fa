package com.garneren.business.ewallet.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.callback.OnOpenListener;
import com.garneren.business.ewallet.callback.OnPayListener;

/**
 * Entry point of the e-wallet.
 */
public class PASCPay {

    public static final int CODE_OK = 0;
    public static final int CODE_NO_ACCOUNT = 1;
    public static final int CODE_UNAVAILABLE = 2;
    /**
     * The payment was asked for; the order is not paid yet.
     */
    public static final int CODE_WAITING = 3;
    public static final int CODE_CANCEL = 4;
    public static final int CODE_FAIL = 5;

    /**
     * The wallet home screen, by name: the wallet screens come with the wallet module.
     */
    private static final String WALLET_HOME = "com.garneren.business.ewallet.business.home.ui.EwalletHomeActivity";

    /**
     * The wallet's pay screen, by name, likewise; it reports through {@link #notifyPayResult}.
     */
    private static final String WALLET_PAY = "com.garneren.business.ewallet.business.pay.ui.EwalletPayActivity";

    private OnPayListener payListener;

    public static PASCPay getInstance() {
        return Holder.INSTANCE;
    }

    private PASCPay() {
    }

    /**
     * Opens the wallet home of the user's wallet account (memberNo) for the app appId.
     */
    public void open(Context context, String appId, String memberNo, OnOpenListener listener) {
        if (TextUtils.isEmpty(memberNo)) {
            listener.onOpenResult(CODE_NO_ACCOUNT, "请先开通电子钱包账户");
            return;
        }
        Intent intent = new Intent().setClassName(context, WALLET_HOME)
                .putExtra("appId", appId)
                .putExtra("memberNo", memberNo);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            listener.onOpenResult(CODE_UNAVAILABLE, "电子钱包暂不可用");
            return;
        }
        AccountManager.getInstance().setMemberNo(memberNo);
        AccountManager.getInstance().setAppId(appId);
        context.startActivity(intent);
        listener.onOpenResult(CODE_OK, "");
    }

    /**
     * Pays the merchant's (merchantNo) order mchOrderNo from the wallet of the user with token.
     */
    public void pay(Context context, String merchantNo, String token, String mchOrderNo, OnPayListener listener) {
        Intent intent = new Intent().setClassName(context, WALLET_PAY)
                .putExtra("merchantNo", merchantNo)
                .putExtra("token", token)
                .putExtra("mchOrderNo", mchOrderNo);
        try {
            context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onPayResult(CODE_UNAVAILABLE, "电子钱包暂不可用");
            return;
        }
        payListener = listener;
        context.startActivity(intent);
    }

    /**
     * The pay screen's outcome, for the listener of the pay it was started for.
     */
    public void notifyPayResult(int code, String msg) {
        OnPayListener listener = payListener;
        payListener = null;
        if (listener != null) {
            listener.onPayResult(code, msg);
        }
    }

    private static final class Holder {
        private static final PASCPay INSTANCE = new PASCPay();
    }
}
