/*
 * Runs two CertificationRepository calls for a RealNameCallback. queryIsCerted relays a String
 * result, and realNameByBank submits name, id number, phone and bank card number and relays a
 * RealNameByBankResp. Both follow the same subscribe, track and null-check pattern, and onDestroy
 * disposes pending calls and clears the callback.
 */
package com.garneren.business.cert.presenter;

import com.garneren.business.cert.callback.RealNameCallback;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.userbase.user.certification.net.CertificationRepository;
import com.garneren.lib.userbase.user.certification.net.resp.RealNameByBankResp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class RealNamePresenter {

    /**
     * Tracks both kinds of request so a single clear in onDestroy disposes them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private RealNameCallback callback;

    public RealNamePresenter(RealNameCallback callback) {
        this.callback = callback;
    }

    public void queryIsCerted(String name, String idNo, String iphoneNo) {
        // Same request and handling as IsCertedPresenter.queryIsCerted, but reported through
        // RealNameCallback.
        disposables.add(CertificationRepository.queryIsCerted(name, idNo, iphoneNo)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        if (callback != null) {
                            callback.queryIsCertedSucc(result);
                        }
                    }
                }, new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.queryIsCertedFail(errorCode, errorMsg);
                        }
                    }
                }));
    }


    public void realNameByBank(String name, String idNo, String iphoneNo, String bankCardNo) {
        // On success the RealNameByBankResp goes to realNameByBankSucc;
        // BankCertPresenter.confirmByBank takes this type as its input.
        disposables.add(CertificationRepository.realNameByBank(name, idNo, iphoneNo, bankCardNo)
                .subscribe(new Consumer<RealNameByBankResp>() {
                           @Override
                           public void accept(RealNameByBankResp result) {
                               if (callback != null) {
                                   callback.realNameByBankSucc(result);
                               }
                           }
                       },
                        new BaseRespThrowableObserver() {
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                if (callback != null) {
                                    callback.realNameByBankFail(errorCode, errorMsg);
                                }
                            }
                        }));
    }

    public void onDestroy() {
        // isDisposed is never true here, because the container is only cleared and never disposed.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        // Clearing the callback lets the handlers' null checks ignore results after destruction.
        callback = null;
    }

}
