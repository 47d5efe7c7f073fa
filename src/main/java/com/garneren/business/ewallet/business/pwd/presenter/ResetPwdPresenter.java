/*
 * Sends a password reset for a phone number through PwdApi and reports the outcome to a
 * ResetPwdView. Both outcomes dismiss loading and end with showResult. Success first shows a
 * success tip, and failure first shows an error tip. The subscription joins a protected
 * CompositeDisposable that subclasses can share and that onDestroy clears.
 */
package com.garneren.business.ewallet.business.pwd.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.pwd.api.PwdApi;
import com.garneren.business.ewallet.business.pwd.view.ResetPwdView;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ResetPwdPresenter extends MvpPresenter<ResetPwdView>{
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void resetPwd(String phoneNum, String password) {
        getView().showLoading("");
        Disposable disposable = PwdApi.resetPwd(phoneNum, password)
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(HttpResponse response) throws Exception {
                        onResetSuccess(response);
                    }

                    public void onResetSuccess(HttpResponse response) {
                        getView().dismissLoading();
                        getView().showSuccessTip();
                        getView().showResult();
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        getView().dismissLoading();
                        // 超时错误码替换为统一提示
                        if ("-30021".equals(errorCode) || "-30022".equals(errorCode)) {
                            // For codes -30021 and -30022 the message tells the user to go back
                            // and enter again. Any other code keeps the server's message.
                            errorMsg = "操作超时，请返回重新进入";
                        }
                        getView().showErrorTip(errorCode, errorMsg);
                        getView().showResult();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy(boolean isFinish) {
        disposables.clear();
        super.onDestroy(isFinish);
    }
}
