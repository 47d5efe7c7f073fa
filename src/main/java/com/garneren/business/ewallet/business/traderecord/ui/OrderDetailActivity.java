/*
 * Shows one order's detail, fetched once when the page opens. initData reads the orderNo extra and
 * queries that order for the current member. It unwraps the response with ResponseTransformers,
 * runs on the io scheduler and delivers on the main thread, where show fills the five text views.
 * A failure only shows a toast with the server's message and leaves the views as laid out.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.pay.api.PayApi;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.transform.ResponseTransformers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A trade's order (EwalletRouter.Bill.openOrderDetail, by its "orderNo"): its amount, state, pay
 * type, order number and time as the server has them.
 */
public class OrderDetailActivity extends BaseActivity2 {

    /**
     * Holds the detail query so onDestroy can cancel it if the page closes before the answer
     * arrives.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_order_detail_activity;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.ewallet_order_detail_title);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The member number is read from AccountManager at call time; a missing orderNo extra is
        // passed on as null.
        disposables.add(PayApi.queryOrderDetail(AccountManager.getInstance().getMemberNo(), bundle.getString("orderNo"), null, 30000L)
                .compose(ResponseTransformers.<OrderDetailResult>responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderDetailResult>() {
                    @Override
                    public void accept(OrderDetailResult order) {
                        show(order);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        ToastUtils.showToast(msg);
                    }
                }));
    }

    /**
     * The status shows the success string only for a status equal to SUCCESS in any case, such as
     * "success"; any other value, null included, shows the waiting string. The pay type shows
     * payTypeName, falling back to the raw payType when the name is empty. The order number shown
     * is mchOrderNo.
     */
    private void show(OrderDetailResult order) {
        ((TextView) findViewById(R.id.ewallet_order_detail_amount)).setText("¥" + StringUtils.formatAmount(order.amount, 2));
        ((TextView) findViewById(R.id.ewallet_order_detail_status)).setText(
                "SUCCESS".equalsIgnoreCase(order.status) ? R.string.ewallet_pay_success : R.string.ewallet_pay_result_waitting);
        ((TextView) findViewById(R.id.ewallet_order_detail_pay_type)).setText(
                StringUtils.isEmpty(order.payTypeName) ? order.payType : order.payTypeName);
        ((TextView) findViewById(R.id.ewallet_order_detail_order_no)).setText(order.mchOrderNo);
        ((TextView) findViewById(R.id.ewallet_order_detail_time)).setText(order.createTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the pending query, so its callbacks never touch a destroyed page.
        disposables.clear();
    }
}
