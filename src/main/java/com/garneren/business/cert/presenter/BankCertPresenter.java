/*
 * Runs the two bank-card certification requests from CertificationRepository and forwards each
 * outcome to a BankCertCallback. Each method subscribes immediately and adds the subscription to
 * one shared CompositeDisposable. Success goes to the Consumer, and errors go to a
 * BaseRespThrowableObserver whose onV2Error relays the code and message. onDestroy disposes
 * pending subscriptions and drops the callback; the null checks in every handler guard against a
 * missing callback.
 */
package com.garneren.business.cert.presenter;

import com.garneren.business.cert.callback.BankCertCallback;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.user.certification.net.CertificationRepository;
import com.garneren.lib.userbase.user.certification.net.resp.ConfirmByBankResp;
import com.garneren.lib.userbase.user.certification.net.resp.RealNameByBankResp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class BankCertPresenter {

    /**
     * Holds every live subscription so onDestroy can dispose them together; clear, unlike dispose,
     * leaves it usable for later adds.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * onDestroy sets this to null, which is why every handler checks it before use.
     */
    private BankCertCallback callback;

    public BankCertPresenter(BankCertCallback callback) {
        this.callback = callback;
    }

    public void sendCertificationCode(String mobile) {
        disposables.add(CertificationRepository.sendVerifyCode(mobile)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject result) {
                        if (callback != null) {
                            callback.sendCertificationCodeSucc();
                        }
                    }
                },
                        new BaseRespThrowableObserver() {
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                if (callback != null) {
                                    callback.sendCertificationCodeFail(errorCode, errorMsg);
                                }
                            }
                        }));
    }


    public void confirmByBank(RealNameByBankResp realNameByBankResp, String verifyCode) {
        // Takes a RealNameByBankResp, the type that RealNamePresenter.realNameByBank delivers,
        // together with the entered code.
        disposables.add(CertificationRepository.confirmByBank(realNameByBankResp, verifyCode)
                .subscribe(new Consumer<ConfirmByBankResp>() {
                           @Override
                           public void accept(ConfirmByBankResp result) {
                               if (callback != null) {
                                   callback.confirmByBankSucc(result);
                               }
                           }
                       },
                        new BaseRespThrowableObserver() {
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                if (callback != null) {
                                    callback.confirmByBankFail(errorCode, errorMsg);
                                }
                            }
                        }));
    }


    public void onDestroy() {
        // isDisposed only becomes true after dispose, and this class only calls clear, so this
        // check always passes.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        // Dropping the reference releases the callback owner; a result delivered after this point
        // is skipped by the null checks.
        callback = null;
    }

}
