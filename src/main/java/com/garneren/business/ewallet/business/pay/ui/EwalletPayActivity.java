package com.garneren.business.ewallet.business.pay.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.pay.api.PayApi;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;
import com.garneren.business.ewallet.business.pay.response.PayContextBean;
import com.garneren.business.ewallet.business.util.ErrorHandler;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.business.ewallet.config.EwalletConstants;
import com.garneren.business.ewallet.openapi.PASCPay;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.crypto.CipherUtil;
import com.garneren.lib.keyboard.EwalletPayView;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.transform.ResponseTransformers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The wallet's pay screen for a merchant's order (PASCPay.pay): shows the order, takes the pay
 * password, asks the server to complete the payment, then reports the order's status to
 * PASCPay's listener: paid, waiting for the result, cancelled, or failed.
 */
public class EwalletPayActivity extends BaseActivity2 {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView merchantText;
    private TextView amountText;
    private EwalletPayView payView;
    private String merchantNo;
    private String mchOrderNo;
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
        payView = findViewById(R.id.ewallet_pay_pwd_view);
        payView.setOnPayListener(new EwalletPayView.OnPayListener() {
            @Override
            public void onPasswordInput(String password) {
                pay(password);
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        payView.setEnabled(false);
    }

    @Override
    protected void initData(Bundle bundle) {
        merchantNo = bundle.getString("merchantNo");
        mchOrderNo = bundle.getString("mchOrderNo");
        AccountManager.getInstance().setToken(bundle.getString("token"));
        showLoading("");
        disposables.add(PayApi.getPayContext(AccountManager.getInstance().getMemberNo(), mchOrderNo, merchantNo,
                AccountManager.getInstance().getAppId())
                .subscribe(new Consumer<PayContextBean>() {
                    @Override
                    public void accept(PayContextBean context) {
                        dismissLoading();
                        merchantText.setText(context.subject);
                        amountText.setText("¥" + StringUtils.formatAmount(context.amount, 2));
                        payView.setEnabled(true);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        dismissLoading();
                        report(PASCPay.CODE_FAIL, msg);
                    }
                }));
    }

    void pay(String password) {
        String sign = CipherUtil.encryptWithKey(password, EwalletConstants.encryptKey);
        final String memberNo = AccountManager.getInstance().getMemberNo();
        showLoading("");
        disposables.add(PayApi.confirmPaymentOrder(memberNo, mchOrderNo, sign, "BALANCE")
                .flatMap(result -> PayApi.queryOrderDetail(memberNo, mchOrderNo, merchantNo, 30000L)
                        .compose(ResponseTransformers.<OrderDetailResult>responseTransformer())
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderDetailResult>() {
                    @Override
                    public void accept(OrderDetailResult order) {
                        dismissLoading();
                        if ("SUCCESS".equalsIgnoreCase(order.status)) {
                            report(PASCPay.CODE_OK, getString(R.string.ewallet_pay_success));
                        } else {
                            report(PASCPay.CODE_WAITING, getString(R.string.ewallet_pay_result_waitting));
                        }
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        dismissLoading();
                        if (!ErrorHandler.handle(EwalletPayActivity.this, code, msg)) {
                            // a wrong password may be entered again
                            ToastUtils.showToast(msg);
                        }
                    }
                }));
    }

    void report(int code, String msg) {
        if (!reported) {
            reported = true;
            PASCPay.getInstance().notifyPayResult(code, msg);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        report(PASCPay.CODE_CANCEL, "用户取消支付");
    }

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
