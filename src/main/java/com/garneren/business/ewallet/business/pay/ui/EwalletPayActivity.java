/*
 * Runs one payment for the merchant order given in the launch bundle. It loads the order's pay
 * context and shows the merchant and amount, then attaches a PayPasswordView step whose presenter
 * reports back through this class's PayView methods. Every way the screen ends funnels into a
 * single result notice to PASCPay: a load failure, a payment outcome, back navigation or
 * destruction. A wrong-password error leaves the screen open.
 */
package com.garneren.business.ewallet.business.pay.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.pay.api.PayApi;
import com.garneren.business.ewallet.business.pay.presenter.PayPresenter;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;
import com.garneren.business.ewallet.business.pay.response.PayContextBean;
import com.garneren.business.ewallet.business.pay.verifycode.BaseVerifyView;
import com.garneren.business.ewallet.business.pay.verifycode.PayPasswordView;
import com.garneren.business.ewallet.business.util.ErrorHandler;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.business.ewallet.openapi.PASCPay;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.response.ApiErrorCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The wallet's pay screen for a merchant's order (PASCPay.pay): shows the order, then its pay
 * password step (PayPasswordView) asks the server to complete the payment; the order's status is
 * reported to PASCPay's listener: paid, waiting for the result, cancelled, or failed.
 */
public class EwalletPayActivity extends BaseActivity2 implements PayPresenter.PayView {

    /**
     * Holds the pay-context load so onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView merchantText;
    private TextView amountText;
    private ViewGroup stepContainer;
    private String merchantNo;
    private String mchOrderNo;
    /**
     * Set by the first notice, so notifyPayResult is called at most once per screen, whether from
     * report or from onDestroy.
     */
    private boolean reported;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_activity;
    }

    @Override
    protected CharSequence getTitleText() {
        return "支付";
    }

    @Override
    protected void initView() {
        merchantText = findViewById(R.id.ewallet_pay_merchant_tv);
        amountText = findViewById(R.id.ewallet_pay_amount_tv);
        stepContainer = findViewById(R.id.ewallet_pay_step_container);
    }

    /**
     * The token is stored in AccountManager before any request. Both the pay-context call and
     * showPasswordStep read the account state it sets.
     */
    @Override
    protected void initData(Bundle bundle) {
        merchantNo = bundle.getString("merchantNo");
        mchOrderNo = bundle.getString("mchOrderNo");
        AccountManager.getInstance().setToken(bundle.getString("token"));
        showLoading("");
        // The amount is formatted with two decimals behind a yuan sign. Only after the context
        // loads does the password step appear.
        disposables.add(PayApi.getPayContext(AccountManager.getInstance().getMemberNo(), mchOrderNo, merchantNo,
                AccountManager.getInstance().getAppId())
                .subscribe(new Consumer<PayContextBean>() {
                    @Override
                    public void accept(PayContextBean context) {
                        dismissLoading();
                        merchantText.setText(context.merchantName);
                        amountText.setText("¥" + StringUtils.formatAmount(context.amount, 2));
                        showPasswordStep();
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        dismissLoading();
                        // A failed load reports CODE_FAIL and closes the screen, so no password
                        // step is ever shown.
                        report(PASCPay.CODE_FAIL, msg);
                    }
                }));
    }

    /**
     * Passing this activity as the result view makes the step's presenter callbacks land in onPaid
     * and onPayError here.
     */
    void showPasswordStep() {
        BaseVerifyView.PayInfo info = new BaseVerifyView.PayInfo();
        info.merchantNo = merchantNo;
        info.mchOrderNo = mchOrderNo;
        info.memberNo = AccountManager.getInstance().getMemberNo();
        info.token = AccountManager.getInstance().getToken();
        PayPasswordView step = new PayPasswordView();
        // attach inflates the step and creates its presenter. setPayInfo must follow before a
        // password is submitted, since the step forwards callbacks to the view it is given.
        step.attach(this, stepContainer);
        step.setPayInfo(info, this);
    }

    /**
     * BaseView needs the hosting activity.
     */
    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void onPaid(OrderDetailResult order) {
        // The check ignores case. Any other status, including null, counts as waiting: for
        // example, "PROCESSING" reports CODE_WAITING.
        if ("SUCCESS".equalsIgnoreCase(order.status)) {
            report(PASCPay.CODE_OK, getString(R.string.ewallet_pay_success));
        } else {
            report(PASCPay.CODE_WAITING, getString(R.string.ewallet_pay_result_waitting));
        }
    }

    @Override
    public void onPayError(String code, String msg) {
        // When ErrorHandler does not handle the error, a toast shows it and the screen stays open
        // without reporting.
        if (!ErrorHandler.handle(this, code, msg)) {
            // a wrong password may be entered again
            ToastUtils.showToast(msg);
        }
    }

    /**
     * The screen always finishes, but only the first notice reaches PASCPay. For example, pressing
     * back after a reported failure just closes.
     */
    void report(int code, String msg) {
        if (!reported) {
            reported = true;
            PASCPay.getInstance().notifyPayResult(code, msg);
        }
        finish();
    }

    /**
     * Replaces the default back behaviour, so back always counts as a cancel unless a result was
     * already reported.
     */
    @Override
    public void onBackPressed() {
        report(PASCPay.CODE_CANCEL, "用户取消支付");
    }

    /**
     * Subscriptions are cleared first, so a late load callback cannot run on a destroyed screen. A
     * screen destroyed without any notice, for example by the system, still reports a cancel.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        if (!reported) {
            reported = true;
            PASCPay.getInstance().notifyPayResult(PASCPay.CODE_CANCEL, "用户取消支付");
        }
        super.onDestroy();
    }
}
