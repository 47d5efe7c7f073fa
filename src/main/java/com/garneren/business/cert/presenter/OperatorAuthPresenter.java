/*
 * Calls OperatorAuthRepository.operatorAuth and reports either the OperatorAuthResp or the error
 * code and message to an OperatorAuthCallback. The subscription is collected in a
 * CompositeDisposable field. The null checks in both handlers guard against a callback given as
 * null.
 */
package com.garneren.business.cert.presenter;

import com.garneren.business.cert.callback.OperatorAuthCallback;
import com.garneren.business.cert.operatorauth.OperatorAuthRepository;
import com.garneren.business.cert.operatorauth.OperatorAuthResp;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class OperatorAuthPresenter {
    private OperatorAuthCallback callback;
    /**
     * Collects operatorAuth subscriptions. The repository's Single already observes on the main
     * thread, so both handlers run there.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public OperatorAuthPresenter(OperatorAuthCallback callback) {
        this.callback = callback;
    }

    public void operatorAuth(String name, String idNo, String iphoneNo) {
        // Each call issues a fresh request with the given name, id number and phone; the
        // repository reorders them into OperatorAuthReq.
        disposables.add(OperatorAuthRepository.operatorAuth(name, idNo, iphoneNo)
                .subscribe(new Consumer<OperatorAuthResp>() {
                           @Override
                           public void accept(OperatorAuthResp result) {
                               if (callback != null) {
                                   callback.authSuccess(result);
                               }
                           }
                       },
                        new BaseRespThrowableObserver() {
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                if (callback != null) {
                                    callback.authFail(errorCode, errorMsg);
                                }
                            }
                        }));
    }
}
