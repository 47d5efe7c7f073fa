/*
 * Wraps four UserApi calls and forwards each result to a ResultCallback: sending an SMS,
 * validating an SMS code, and two password changes. Every request is composed with the activity's
 * bindUntilEvent(DESTROY), so the subscription ends when the activity is destroyed and no callback
 * fires after that. RespObserver reports errors as a single message string, so each method passes
 * an empty code together with that message.
 */
package com.garneren.business.enterprise.services.presenter;

import com.garneren.business.enterprise.services.api.UserApi;
import com.garneren.business.enterprise.services.callback.ResultCallback;
import com.garneren.business.enterprise.services.net.databean.EmptyResultBean;
import com.garneren.business.enterprise.services.net.databean.SendCodeBean;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.user.net.observer.RespObserver;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class AccountPresenter {

    /**
     * Supplies the lifecycle binding for every request and is kept for the presenter's whole life.
     */
    private RxAppCompatActivity activity;

    public AccountPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Despite its name, this sends an SMS via UserApi.sendMsg for the given type and mobile and
     * hands the SendCodeBean to the callback.
     */
    public void fetchUserInfo(String type, String mobile, ResultCallback<SendCodeBean> callback) {
        UserApi.sendMsg(type, mobile).compose(activity.bindUntilEvent(
                ActivityEvent.DESTROY))
                .subscribe(new RespObserver<SendCodeBean>() {
            @Override
            public void onSuccess(SendCodeBean sendCodeBean) {
                callback.onSuccess(sendCodeBean);
            }

            @Override
            public void onError(String s) {
                callback.onError("", s);
            }
        });
    }

    /**
     * Validates an SMS code via UserApi.validMsg and passes the String the server returns to the
     * callback unchanged.
     */
    public void fetchVerifyToken(String type, String code, ResultCallback<String> callback) {
        UserApi.validMsg(type, code).compose(activity.bindUntilEvent(
                ActivityEvent.DESTROY))
                .subscribe(new RespObserver<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(String s) {
                callback.onError("", s);
            }
        });
    }

    /**
     * Changes the password through UserApi.updatePasswordByMsg using the SMS code. super.onSuccess
     * runs before the callback, so the base observer's own success handling happens first.
     */
    public void fetchAccountInfo(String token, String password, String mobile, String smsCode, ResultCallback<EmptyResultBean> callback) {
        UserApi.updatePasswordByMsg(token, password, mobile, smsCode)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespObserver<EmptyResultBean>() {
            @Override
            public void onSuccess(EmptyResultBean emptyResultBean) {
                super.onSuccess(emptyResultBean);
                callback.onSuccess(emptyResultBean);
            }

            @Override
            public void onError(String s) {
                callback.onError("", s);
            }
        });
    }

    /**
     * Resets the password via UserApi.resetPassword. As in the method above, RespObserver's own
     * onSuccess runs before the callback is notified.
     */
    public void submitForm(String token, String password, String verifyToken, ResultCallback<VoidObject> callback) {
        UserApi.resetPassword(token, password, verifyToken)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespObserver<VoidObject>() {
            @Override
            public void onSuccess(VoidObject emptyResultBean) {
                super.onSuccess(emptyResultBean);
                callback.onSuccess(emptyResultBean);
            }

            @Override
            public void onError(String s) {
                callback.onError("", s);
            }
        });
    }
}
