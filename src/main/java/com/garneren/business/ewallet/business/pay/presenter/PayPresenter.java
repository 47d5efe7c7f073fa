/*
 * Pays an order with the pay password, then fetches the order as it stands after that payment. A
 * pay view starts the chain with payWithPassword. The confirmation call and the order-detail query
 * run as one chain, so a failure in either stage reaches the same error callback. The view hears
 * exactly one outcome: onPaid with the order, or onPayError. Detaching the view cancels a chain
 * still running.
 */
package com.garneren.business.ewallet.business.pay.presenter;

import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.pay.api.PayApi;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.transform.ResponseTransformers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays an order with the pay password: asks the server to complete the payment, then tells the
 * order as the server has it after that (paid, or waiting).
 */
public class PayPresenter extends MvpPresenter<PayPresenter.PayView> {

    /**
     * Outcome callbacks of a payment. They always come on the main thread, after the loading
     * indicator is dismissed.
     */
    public interface PayView extends BaseView {
        /**
         * Gets the order as the detail query returned it. Its status is not checked here, so it
         * may not be paid yet.
         */
        void onPaid(OrderDetailResult order);

        /**
         * Gets the code and message that ApiErrorCallback passes on for a failed confirmation or
         * detail query.
         */
        void onPayError(String code, String msg);
    }

    /**
     * Holds the running payment chain so that onViewDetached can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * password: encrypted; token: the member's (not needed by the server's confirmation).
     */
    public void payWithPassword(final String mchOrderNo, final String memberNo, String token, String password) {
        // getView() is used without a check, so this method needs an attached view.
        getView().showLoading("");
        // The confirmation's own result is dropped. The detail query's order is what flows on, and
        // that query runs on the io scheduler.
        disposables.add(PayApi.confirmPaymentOrder(memberNo, mchOrderNo, password, "BALANCE")
                .flatMap(result -> PayApi.queryOrderDetail(memberNo, mchOrderNo, null, 30000L)
                        .compose(ResponseTransformers.<OrderDetailResult>responseTransformer())
                        .subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderDetailResult>() {
                    // The loading indicator shown at the start is dismissed before the outcome on
                    // both paths, so the view never keeps it showing.
                    @Override
                    public void accept(OrderDetailResult order) {
                        getView().dismissLoading();
                        getView().onPaid(order);
                    }
                }, new ApiErrorCallback() {
                    // The error path mirrors the success path.
                    @Override
                    public void onError(String code, String msg) {
                        getView().dismissLoading();
                        getView().onPayError(code, msg);
                    }
                }));
    }

    /**
     * clear() disposes the chain and leaves the composite usable for a later payWithPassword.
     * Without it, callbacks could call getView() after the view has gone.
     */
    @Override
    public void onViewDetached(boolean retainInstance) {
        // Stops an unfinished payment from reporting to a detached view.
        disposables.clear();
    }
}
