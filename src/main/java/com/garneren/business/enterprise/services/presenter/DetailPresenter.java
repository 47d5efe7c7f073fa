/*
 * Runs two requests, each bound to the activity's destroy event: one sends a registration SMS, and
 * one updates the contact mobile using a verification code. Success and error both go to a
 * ResultCallback, and the error codes from the base observers' onV2Error are passed through.
 */
package com.garneren.business.enterprise.services.presenter;

import android.annotation.SuppressLint;

import com.garneren.business.enterprise.services.api.RegisterApi;
import com.garneren.business.enterprise.services.api.UserApi;
import com.garneren.business.enterprise.services.callback.ResultCallback;
import com.garneren.business.enterprise.services.net.databean.SendCodeBean;
import com.garneren.business.enterprise.services.net.rx.BaseObserver;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.resp.VoidObject;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.functions.Consumer;

public class DetailPresenter {
    private RxAppCompatActivity activity;

    public DetailPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The returned Disposable is dropped, which the CheckResult lint would flag; cancellation
     * relies on bindUntilEvent instead. The uid is passed to RegisterApi.sendRegisterSms as its
     * only argument.
     */
    @SuppressLint("CheckResult")
    public void queryDetail(String uid, ResultCallback<SendCodeBean> callback) {
        RegisterApi.sendRegisterSms(uid).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<SendCodeBean>() {
            @Override
            public void accept(SendCodeBean bean) throws Exception {
                callback.onSuccess(bean);
            }
        }, new BaseRespThrowableObserver() {
            // super.onV2Error runs first so the base observer's own error handling is kept. Then
            // the code and message reach the callback.
            @Override
            public void onV2Error(String code, String msg) {
                super.onV2Error(code, msg);
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Sends the code, token and new mobile to UserApi.updateContactMobile. BaseObserver supplies
     * both the success hook and the coded error hook.
     */
    public void submitVerification(String verificationCode, String token, String mobile, ResultCallback<VoidObject> callback) {
        UserApi.updateContactMobile(verificationCode, token, mobile).compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BaseObserver<VoidObject>() {
            @Override
            public void onSuccess(VoidObject voidObject) {
                super.onSuccess(voidObject);
                callback.onSuccess(voidObject);
            }

            @Override
            public void onV2Error(String errCode, String errMsg) {
                super.onV2Error(errCode, errMsg);
                callback.onError(errCode, errMsg);
            }
        });
    }
}
