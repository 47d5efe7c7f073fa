package com.garneren.business.ewallet.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garneren.business.ewallet.callback.OnOpenListener;

/**
 * Entry point of the e-wallet.
 */
public class PASCPay {

    public static final int CODE_OK = 0;
    public static final int CODE_NO_ACCOUNT = 1;
    public static final int CODE_UNAVAILABLE = 2;

    /**
     * The wallet home screen, by name: the wallet screens come with the wallet module.
     */
    private static final String WALLET_HOME = "com.garneren.business.ewallet.business.home.ui.EwalletHomeActivity";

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
        context.startActivity(intent);
        listener.onOpenResult(CODE_OK, "");
    }

    private static final class Holder {
        private static final PASCPay INSTANCE = new PASCPay();
    }
}
