/*
 * Sends two account requests through UserNetwork and reports each CancelPaymentResp to a
 * PaymentView. queryPayStatus hands its response to isFinishPay, and commitPayment hands its
 * response to commit. On failure, onV2Error runs the base handling, hides the loader and forwards
 * the code and message to onError. Every subscription goes into one CompositeDisposable, which
 * onDestroy clears before dropping the view.
 */
package com.garneren.business.user.presenter;

import com.garneren.business.user.contract.PaymentView;
import com.garneren.business.user.net.UserNetwork;
import com.garneren.business.user.net.response.CancelPaymentResp;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public class PaymentPresenter implements BasePresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by the constructor and reset to null by onDestroy.
     */
    public PaymentView view;

    public PaymentPresenter(PaymentView view) {
        this.view = view;
    }

    public void onDestroy() {
        // clear() rather than dispose() cancels the pending requests but keeps the container open
        // for later add calls.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        view = null;
    }

    /**
     * Shows no loader itself, but the result handler still calls dismissLoadings, so any loader
     * the caller showed is hidden.
     */
    public void queryPayStatus() {
        disposables.add(UserNetwork.checkPaymentAccount().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The emission must be a CancelPaymentResp, or the cast fails inside the consumer.
                handleResult((CancelPaymentResp) o);
            }

            private void handleResult(CancelPaymentResp data) throws Exception {
                view.dismissLoadings();
                if (view != null) {
                    view.isFinishPay(data);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errorCode, String errorMessage) {
                // The shared base handling runs before the view is updated.
                super.onV2Error(errorCode, errorMessage);
                view.dismissLoadings();
                view.onError(errorCode, errorMessage);
            }
        }));
    }

    /**
     * Passes the four values unchanged to updateAccountCancelByCredential; the outcome reaches the
     * view through commit or onError.
     */
    public void commitPayment(String idcardType, String idcard, String password, String
            name) {
        disposables.add(UserNetwork.updateAccountCancelByCredential(idcardType, idcard, password, name).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((CancelPaymentResp) o);
            }

            private void handleResult(CancelPaymentResp data) throws Exception {
                view.dismissLoadings();
                if (view != null) {
                    view.commit(data);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errorCode, String errorMessage) {
                super.onV2Error(errorCode, errorMessage);
                view.dismissLoadings();
                view.onError(errorCode, errorMessage);
            }
        }));
    }
}
