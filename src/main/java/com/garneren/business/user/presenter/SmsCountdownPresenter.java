/*
 * Requests an SMS code and then submits a mobile reset through UserNetwork, reporting to a
 * SmsCountdownView. sendSmsCode starts a 60-second SmsCountdownTimer and calls sendCheckMessage.
 * submitRebind wraps its values in ResetMobileParams for resetMobile. Successes reach sendSms or
 * commit after the loader is dismissed, and failures reach onError. The timer writes
 * remainingSeconds for isCountingDown; onDestroy clears the shared CompositeDisposable, cancels
 * the timer and sets the view to null.
 */
package com.garneren.business.user.presenter;

import android.os.CountDownTimer;

import com.garneren.business.user.contract.SmsCountdownView;
import com.garneren.business.user.net.UserNetwork;
import com.garneren.business.user.net.pamars.ResetMobileParams;
import com.garneren.business.user.net.response.CredentialResp;
import com.garneren.business.user.net.response.ResetMobileResp;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public class SmsCountdownPresenter implements BasePresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final int countdownSeconds = 60;
    /**
     * Read directly by SmsCountdownTimer, which skips view callbacks once this is null.
     */
    public SmsCountdownView view;

    public SmsCountdownPresenter(SmsCountdownView view) {
        this.view = view;
    }

    public void onDestroy() {
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        if (timer != null) {
            timer.cancel();
        }
        view = null;
    }

    public void sendSmsCode(String mobile, String token) {
        // The countdown begins before the request and is not stopped if the request fails.
        startCountdown();
        view.showLoadings();
        disposables.add(UserNetwork.sendCheckMessage(mobile, token).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // The emission must be a CredentialResp, or the cast fails inside the consumer.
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
                super.onV2Error(errorCode, errorMessage);
                view.dismissLoadings();
                view.onError(errorCode, errorMessage);
            }
        }));
    }

    public void submitRebind(String mobile, String code, String credential) {
        view.showLoadings();
        // The constructor takes mobile, credential, then code, which differs from the order of
        // this method's parameters.
        ResetMobileParams bd = new ResetMobileParams(mobile, credential, code);
        disposables.add(UserNetwork.resetMobile(bd).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((ResetMobileResp) o);
            }

            private void handleResult(ResetMobileResp data) throws Exception {
                view.dismissLoadings();
                if (view != null) {
                    view.commit(data);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String errorCode, String errorMessage) {
                // Base error handling runs first, then the loader is hidden and the error
                // forwarded.
                super.onV2Error(errorCode, errorMessage);
                view.dismissLoadings();
                view.onError(errorCode, errorMessage);
            }
        }));
    }

    private CountDownTimer timer;

    /**
     * Builds the timer only on the first call, with 60000 ms total and 1000 ms ticks, then starts
     * it.
     */
    public void startCountdown() {
        if (timer == null) {
            timer = new SmsCountdownTimer(this, countdownSeconds * 1000, 1000);
        }
        timer.start();
    }

    /**
     * Set by SmsCountdownTimer to whole seconds left; 0 before the first tick and after the
     * finish.
     */
    long remainingSeconds;

    /**
     * False before the first tick and after onFinish, because both leave the field at 0.
     */
    public boolean isCountingDown() {
        return remainingSeconds != 0;
    }
}
