/*
 * Starts a wallet payment requested by a web page and reports the outcome back to that page. When
 * the context is a PascWebviewActivity, the JSON params become a PaymentRequest whose merchant
 * number, token and order number are passed to PASCPay. The result does not go through the given
 * callback. Instead, the listener wraps the code and message in a PayResult and calls the
 * JavaScript handler named by the request's action on the activity's web view.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.callback.OnPayListener;
import com.garneren.business.ewallet.openapi.PASCPay;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.bean.PaymentRequest;

/**
 * @describe: 钱包支付
 */

public class PayBehavior implements BehaviorHandler {

    private final Gson gson;

    public PayBehavior() {
        gson = new Gson();
    }

    @Override
    public void handle(final Context context, String params, WebCallback callback,NativeResponse result) {
        if (context instanceof PascWebviewActivity) {

            PaymentRequest pascPayBean = null;
            try {
                pascPayBean = gson.fromJson(params, PaymentRequest.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pascPayBean == null) {
                Log.e("PascPayBehavior", "handler: pascPayBean==null");
                return;
            }

            // Copied to a final local so the anonymous listener can still use it after handle has
            // returned.
            final String action = pascPayBean.action;
            PASCPay.getInstance().pay(context,pascPayBean.merchantNo,pascPayBean.token,pascPayBean.mchOrderNo,new OnPayListener(){

                @Override
                public void onPayResult(int code, String msg) {
                    PayResult payResult = new PayResult(code, msg);
                    PascWebviewActivity activity = (PascWebviewActivity) context;
                    // The fragment or web view may be gone by the time the payment finishes; in
                    // that case the result is dropped.
                    if (activity.mWebviewFragment != null && activity.mWebviewFragment.mWebView != null) {
                        activity.mWebviewFragment.mWebView.callHandler(action, gson.toJson(payResult), null);
                    }
                }
            });

        }
    }

    public static class PayResult {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;

        public PayResult( int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
