/*
 * Wraps CertificationRepository.queryIsCerted for an IsCertedCallback. The request is subscribed
 * immediately and its Disposable is tracked. The String result goes to queryIsCertedSucc and V2
 * errors go to queryIsCertedFail. onDestroy disposes pending queries and clears the callback.
 */
package com.garneren.business.cert.presenter;

import com.garneren.business.cert.callback.IsCertedCallback;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.userbase.user.certification.net.CertificationRepository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class IsCertedPresenter {

    private CompositeDisposable disposables = new CompositeDisposable();
    private IsCertedCallback callback;

    public IsCertedPresenter(IsCertedCallback callback) {
        this.callback = callback;
    }

    public void queryIsCerted(String name, String idNo, String iphoneNo) {
        // Each call starts a new request; earlier ones still running are not cancelled, so several
        // results may arrive.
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

    public void onDestroy() {
        // disposables is assigned at construction and never reassigned, so this is always true;
        // clear disposes pending queries and keeps the container reusable.
        if (disposables != null) {
            disposables.clear();
        }
        callback = null;
    }

}
