/*
 * Runs identity verification and then phone binding as one chained request, and reports the
 * outcome to a CertificationView. verifyAndSetPwd shows loading and calls
 * AccountApi.verifyAccount. Only when that emits a response does flatMap start
 * AccountApi.bindPhone, and the result is moved to the main thread before it touches the view. The
 * subscription is held in a CompositeDisposable that onDestroy clears.
 */
package com.garneren.business.ewallet.business.pwd.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.account.api.AccountApi;
import com.garneren.business.ewallet.business.pwd.view.CertificationView;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.SingleSource;

public class CertificationPresenter extends MvpPresenter<CertificationView> {
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * phone and verifyType are final because the flatMap function captures them. An error from
     * either request skips the success consumer and lands in the ApiErrorCallback.
     */
    public void verifyAndSetPwd(final String phone, String idNumber, String name, final String verifyType) {
        getView().showLoading("");
        // 身份核验通过后再发起第二个请求
        disposables.add(AccountApi
                .verifyAccount(phone, idNumber, name)
                .flatMap(new Function<HttpResponse, SingleSource<HttpResponse>>() {
                    @Override
                    public SingleSource<HttpResponse> apply(HttpResponse response) throws Exception {
                        return AccountApi.bindPhone(phone, verifyType);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(HttpResponse response) throws Exception {
                        onSetPwdSuccess(response);
                    }

                    // Navigation happens before the loading indicator is dismissed, and the
                    // bindPhone response itself is never inspected.
                    public void onSetPwdSuccess(HttpResponse response) {
                        getView().navigateToNext();
                        getView().dismissLoading();
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        getView().showError(errorCode, errorMsg);
                        getView().dismissLoading();
                    }
                })
        );
    }

    @Override
    public void onDestroy(boolean isFinish) {
        // clear disposes pending requests, so no view callback fires after destruction, while
        // leaving the container usable.
        disposables.clear();
        super.onDestroy(isFinish);
    }

}
