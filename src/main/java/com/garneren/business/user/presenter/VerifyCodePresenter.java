/*
 * Runs three independent UserNetwork requests for a VerifyCodeView. checkLegality sends a
 * credential to checkLegalityOfMobile, verifyMobile sends a number to verifyMobile, and
 * sendSmsCode sends token and type to sendCheckMessage. Each request shows the loader first. On
 * success it dismisses the loader and passes the typed response to isLegatily, mobileVerly or
 * sendSms. On a V2 error it runs the base handling, dismisses the loader and forwards the code and
 * message to onError. All subscriptions share one CompositeDisposable, which onDestroy clears
 * before the view becomes null.
 */
package com.garneren.business.user.presenter;

import com.garneren.business.user.contract.VerifyCodeView;
import com.garneren.business.user.net.UserNetwork;
import com.garneren.business.user.net.response.CredentialResp;
import com.garneren.business.user.net.response.MobileCheckResp;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public class VerifyCodePresenter implements BasePresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by the constructor and cleared by onDestroy.
     */
    public VerifyCodeView view;

    public VerifyCodePresenter(VerifyCodeView view) {
        this.view = view;
    }

    public void onDestroy() {
        // Clearing cancels requests still in flight, so their callbacks do not reach the view
        // after teardown.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        view = null;
    }

    /**
     * The emission must be a MobileCheckResp, or the cast fails inside the consumer.
     */
    public void checkLegality(String credential) {
        view.showLoadings();
        disposables.add(UserNetwork.checkLegalityOfMobile(credential).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((MobileCheckResp) o);
            }

            private void handleResult(MobileCheckResp data) throws Exception {
                view.dismissLoadings();
                if (view != null) {
                    view.isLegatily(data);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errorCode, String errorMessage) {
                // Shared base handling runs before the view hides the loader and shows the error.
                super.onV2Error(errorCode, errorMessage);
                view.dismissLoadings();
                view.onError(errorCode, errorMessage);
            }
        }));
    }

    /**
     * Sends the number as given; the response is read as MobileCheckResp and passed to
     * mobileVerly.
     */
    public void verifyMobile(String mobile) {
        view.showLoadings();
        disposables.add(UserNetwork.verifyMobile(mobile).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((MobileCheckResp) o);
            }

            private void handleResult(MobileCheckResp data) throws Exception {
                view.dismissLoadings();
                if (view != null) {
                    view.mobileVerly(data);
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

    /**
     * Sends the token and type, in that order, to sendCheckMessage and reads the reply as
     * CredentialResp. Unlike the countdown presenters, it starts no timer.
     */
    public void sendSmsCode(String token, String type) {
        view.showLoadings();
        disposables.add(UserNetwork.sendCheckMessage(token, type).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((CredentialResp) o);
            }

            private void handleResult(CredentialResp data) throws Exception {
                view.dismissLoadings();
                if (view != null) {
                    view.sendSms(data);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errorCode, String errorMessage) {
                // The view receives the same code and message that reached the base handler.
                super.onV2Error(errorCode, errorMessage);
                view.dismissLoadings();
                view.onError(errorCode, errorMessage);
            }
        }));
    }
}
