/*
 * Password-entry step of the pay screen. Its keypad collects a password and hands the finished
 * entry to a subclass's submitPassword. It creates a PayPresenter bound to itself and relays every
 * PayView callback, including loading, to the result view given in setPayInfo, so the hosting
 * screen sees the payment outcome. setPayInfo must be called before a payment reports back.
 */
package com.garneren.business.ewallet.business.pay.verifycode;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.pay.presenter.PayPresenter;
import com.garneren.lib.keyboard.EwalletPassWordView;
import com.garneren.lib.keyboard.EwalletPwdKeyboardView;
import com.garneren.lib.keyboard.PwdBoardListener;

/**
 * The pay step that takes a password for the order (setPayInfo) on the keypad and hands it to
 * submitPassword; its presenter pays the order.
 */
public abstract class BaseVerifyView extends BaseEwalletView implements PayPresenter.PayView {

    /**
     * The order being paid and the token of the member paying.
     */
    public static class PayInfo {
        /**
         * Merchant and merchant order number identify the order being paid.
         */
        public String merchantNo;
        public String mchOrderNo;
        public String memberNo;
        public String token;

        public String getToken() {
            return token;
        }
    }

    /**
     * Shared with subclasses so they can read or reset the entry.
     */
    protected EwalletPassWordView passwordView;
    protected EwalletPwdKeyboardView keyboardView;
    /**
     * Copied from the PayInfo in setPayInfo for use by subclasses.
     */
    protected String mchOrderNo;
    protected String memberNo;
    private PayInfo payInfo;
    /**
     * Receives every forwarded callback. It stays null until setPayInfo is called.
     */
    private PayPresenter.PayView resultView;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_password_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Each attach makes a new PayPresenter, and BaseEwalletView attaches it to this step.
        return new PayPresenter();
    }

    @Override
    protected void initViews() {
        passwordView = findViewById(R.id.ewallet_pay_password_view_pwd);
        keyboardView = findViewById(R.id.ewallet_pay_password_view_keyboard);
        // Input, delete and clear events all redraw the password dots from the keypad's position
        // and length.
        keyboardView.setPwdBoardListener(new PwdBoardListener() {
            @Override
            public void onPasswordFinish(String pwd, boolean needBigRequest) {
                // A finished entry goes straight to the subclass.
                submitPassword(pwd);
            }

            @Override
            public void onInput(int pos, int length) {
                passwordView.refreshInput(pos, length);
            }

            @Override
            public void onDelete(int pos, int length) {
                passwordView.refreshInput(pos, length);
            }

            @Override
            public void onClear(int pos, int length) {
                passwordView.refreshInput(pos, length);
            }
        });
    }

    /**
     * Stores the order and the result view; both must be set before the keypad can complete a
     * payment.
     */
    public void setPayInfo(PayInfo payInfo, PayPresenter.PayView resultView) {
        this.payInfo = payInfo;
        this.mchOrderNo = payInfo.mchOrderNo;
        this.memberNo = payInfo.memberNo;
        this.resultView = resultView;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    protected abstract void submitPassword(String password);

    @Override
    public void onPaid(com.garneren.business.ewallet.business.pay.response.OrderDetailResult order) {
        resultView.onPaid(order);
    }

    @Override
    public void onPayError(String code, String msg) {
        resultView.onPayError(code, msg);
    }

    /**
     * Overrides the base no-op so the host screen shows the loading indicator.
     */
    @Override
    public void showLoading(String tag) {
        resultView.showLoading(tag);
    }

    @Override
    public void dismissLoading() {
        resultView.dismissLoading();
    }
}
