/*
 * Backs a phone-rebinding flow with three UserNetwork requests whose results or errors go to a
 * PhoneRebindView: an SMS code request, the rebind submission and an updateAccountCancelState
 * call. sendSmsCode starts a 60-second PhoneCountdownTimer before its request goes out. That timer
 * writes remainingSeconds, which is the field isCountingDown reads. All subscriptions share one
 * CompositeDisposable; onDestroy clears it, cancels the timer and sets the view to null.
 */
package com.garneren.business.user.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.garneren.business.user.contract.PhoneRebindView;
import com.garneren.business.user.net.UserNetwork;
import com.garneren.business.user.net.pamars.MobileParams;
import com.garneren.business.user.net.response.CancelPaymentResp;
import com.garneren.business.user.net.response.MobileCheckResp;
import com.garneren.business.user.net.response.SmsCodeResp;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public class PhoneRebindPresenter implements BasePresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final int countdownSeconds = 60;
    /**
     * Public and mutable because PhoneCountdownTimer reads it directly and skips its callbacks
     * once onDestroy has set it to null.
     */
    public PhoneRebindView view;

    public PhoneRebindPresenter(PhoneRebindView view) {
        this.view = view;
    }

    /**
     * Cancelling the timer here stops further onTick and onFinish calls after teardown.
     */
    public void onDestroy() {
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        if (timer != null) {
            timer.cancel();
        }
        view = null;
    }

    public void sendSmsCode(String mobile, String key, String token) {
        // The countdown starts before the request, so it keeps running when the request fails.
        startCountdown();
        view.showLoadings();
        disposables.add(UserNetwork.sendVerifyCode(mobile, key, token).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((SmsCodeResp) o);
            }

            private void handleResult(SmsCodeResp data) throws Exception {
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

    public void submitRebind(String atoken, String mobile, String ticket) {
        // deviceId comes from the app-wide configuration held by AppProxy.
        view.showLoadings();
        String deviceId = AppProxy.getInstance().getConfig().getDeviceId();
        // TextUtils.isEmpty treats null and "" alike, and either one selects the constructor
        // without a ticket. Any other value is sent as the extra fifth argument. The type string
        // is fixed to SMS_REBIND_MOBILE in both cases.
        MobileParams bd = TextUtils.isEmpty(ticket) ? new MobileParams(atoken, mobile, "SMS_REBIND_MOBILE", deviceId) :
                new MobileParams(atoken, mobile, "SMS_REBIND_MOBILE", deviceId, ticket);
        disposables.add(UserNetwork.rebindMobile(bd).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((MobileCheckResp) o);
            }

            private void handleResult(MobileCheckResp data) throws Exception {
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

    /**
     * Created on the first startCountdown call and reused by later calls.
     */
    private CountDownTimer timer;

    public void startCountdown() {
        if (timer == null) {
            // 60 × 1000 gives 60000 ms in total, with one tick every 1000 ms.
            timer = new PhoneCountdownTimer(this, countdownSeconds * 1000, 1000);
        }
        timer.start();
    }

    /**
     * Whole seconds left, written only by PhoneCountdownTimer; it stays 0 until the first tick and
     * returns to 0 in onFinish.
     */
    long remainingSeconds;

    /**
     * Reads the shared field rather than the timer itself.
     */
    public boolean isCountingDown() {
        return remainingSeconds != 0;
    }

    /**
     * Sends a fixed first argument of "1" followed by the four parameters. No loader is shown
     * here, though both handlers still call dismissLoadings.
     */
    public void calculateAccount(String method, String idcardType, String idcard, String credential) {
        disposables.add(UserNetwork.updateAccountCancelState("1", method, idcardType, idcard, credential).subscribe(new
                Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleResult((CancelPaymentResp) o);
                    }

                    private void handleResult(CancelPaymentResp data) throws Exception {
                        view.dismissLoadings();
                        if (view != null) {
                            view.accoutCalce(data);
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
