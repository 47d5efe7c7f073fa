/*
 * Sends a company certification request (comany_name, contact name, mobile, credit code) through
 * AppealApi.queryAppeal and reports the result to the view given at construction. On success the
 * view gets onAuthSuccess with the response bean; on a server error it gets onError with the code
 * and message.
 */
package com.garneren.business.enterprise.services.presenter;

import com.garneren.business.enterprise.services.api.AppealApi;
import com.garneren.business.enterprise.services.contract.UserContract;
import com.garneren.business.enterprise.services.net.databean.EmptyDataBean;
import com.garneren.business.enterprise.services.net.a.CertificationRequest;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AppealAuthPresenter implements UserContract.GraphicPresenter {

    /**
     * Every outcome of submitAuth goes to this view; it is fixed for the presenter's lifetime.
     */
    private final UserContract.AuthSuccessView listener;

    public AppealAuthPresenter(UserContract.AuthSuccessView listener) {
        this.listener = listener;
    }

    public void submitAuth(String comany_name, String name, String mobile, String credit_code) {
        CertificationRequest request = new CertificationRequest(comany_name, name, mobile, credit_code);
        Disposable disposable = AppealApi.queryAppeal(request)
                .subscribe(new Consumer<EmptyDataBean>() {
                    @Override
                    public void accept(EmptyDataBean value) throws Exception {
                        listener.onAuthSuccess(value);
                    }
                }, new BaseRespThrowableObserver() {
                    @Override public void onV2Error(String errCode, String errMsg) {
                        // super runs first, so the base observer's own handling of the error
                        // happens before the view hears of it.
                        super.onV2Error(errCode, errMsg);
                        listener.onError(errCode, errMsg);
                    }
                });
        // The subscription handle is kept in disposables rather than dropped here.
        disposables.add(disposable);
    }
}
