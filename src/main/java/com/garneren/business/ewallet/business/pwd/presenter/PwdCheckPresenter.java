/*
 * Fetches a member's return code through PwdApi and hands it to a PwdCheckView, optionally with a
 * loading indicator. Each queryReturnCode call adds one subscription to a CompositeDisposable,
 * which onDestroy clears. No observeOn is applied here, so the view callbacks run on whatever
 * thread PwdApi.queryReturnCode delivers on.
 */
package com.garneren.business.ewallet.business.pwd.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.pwd.api.PwdApi;
import com.garneren.business.ewallet.business.pwd.model.response.PwdResponse;
import com.garneren.business.ewallet.business.pwd.view.PwdCheckView;
import com.garneren.lib.net.response.ApiErrorCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class PwdCheckPresenter extends MvpPresenter<PwdCheckView> {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * withLoading guards only the show and the success-path dismiss. The error path calls
     * dismissLoading regardless.
     */
    public void queryReturnCode(final String memberNo, final boolean withLoading) {
        if (withLoading) {
            getView().showLoading("");
        }
        disposables.add(PwdApi
                .queryReturnCode(memberNo)
                .subscribe(new Consumer<PwdResponse>() {
                    @Override
                    public void accept(PwdResponse response) throws Exception {
                        onReturnCodeLoaded(response);
                    }

                    public void onReturnCodeLoaded(PwdResponse response) {
                        if (withLoading) {
                            getView().dismissLoading();
                        }
                        getView().showReturnCode(response.returnCode);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        getView().dismissLoading();
                        getView().showCheckError(errorCode, errorMsg);
                    }
                })
        );
    }

    @Override
    public void onDestroy(boolean isFinish) {
        disposables.clear();
        super.onDestroy(isFinish);
    }

}
