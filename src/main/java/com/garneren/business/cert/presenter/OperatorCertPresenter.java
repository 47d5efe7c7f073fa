/*
 * Drives the operator phone check through OperatorAuthRepository. sendCertificationCode requests a
 * verification code for a phone, and confirmByOperator submits a code with the name and id card.
 * Both subscribe at once into one CompositeDisposable. Each reports success, or the error code and
 * message, to an OperatorCertCallback on the main thread. onDestroy disposes pending calls and
 * drops the callback.
 */
package com.garneren.business.cert.presenter;

import com.garneren.business.cert.callback.OperatorCertCallback;
import com.garneren.business.cert.operatorauth.OperatorAuthRepository;
import com.garneren.business.cert.operatorauth.PhoneVerifyReq;
import com.garneren.business.cert.operatorauth.PhoneVerifyResp;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class OperatorCertPresenter {

    /**
     * Shared by both requests so onDestroy can dispose all of them in one clear call.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private OperatorCertCallback callback;

    public OperatorCertPresenter(OperatorCertCallback callback) {
        this.callback = callback;
    }

    public void sendCertificationCode(String phone) {
        // The repository wraps the phone in a SendCodeReq with type SMS_REAL_NAME_AUTH; the
        // VoidObject result carries nothing, so only the success signal is forwarded.
        disposables.add(OperatorAuthRepository.sendVerifyCode(phone)
                .subscribe(new Consumer<VoidObject>() {
                    @Override
                    public void accept(VoidObject result) {
                        if (callback != null) {
                            callback.sendCertificationCodeSuccess();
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

    public void confirmByOperator(String name,String idCard,String phone,String verifyCode) {
        // The argument order name, idCard, phone, code matches PhoneVerifyReq's constructor, which
        // also fixes verificationType to the type used when sending the code.
        PhoneVerifyReq req = new PhoneVerifyReq(name,idCard,phone,verifyCode);
        disposables.add(OperatorAuthRepository.phoneVerification(req)
                .subscribe(new Consumer<PhoneVerifyResp>() {
                    @Override
                    public void accept(PhoneVerifyResp result) {
                        if (callback != null) {
                            callback.confirmByOpertorSuccess(result);
                        }
                    }
                },
                        new BaseRespThrowableObserver() {
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                if (callback != null) {
                                    callback.confirmByOpertorFail(errorCode, errorMsg);
                                }
                            }
                        }));
    }

    public void onDestroy() {
        // Only clear is ever called, never dispose, so isDisposed stays false and clear always
        // runs.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        // With the callback gone, the null checks in the handlers skip any result that arrives
        // late.
        callback = null;
    }

}
