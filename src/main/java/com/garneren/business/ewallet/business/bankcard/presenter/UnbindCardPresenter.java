/*
 * Unbinds a card from a member through BankCardRepository, showing loading during the call.
 * Success sends the view to its open-card page, and an API error is shown with its code and
 * message; in both cases loading is dismissed first. The subscription lives in disposables, which
 * are cleared on detach.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.bankcard.repository.BankCardRepository;
import com.garneren.business.ewallet.business.bankcard.view.OpenCardView;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class UnbindCardPresenter extends MvpPresenter<OpenCardView> {

    CompositeDisposable disposables = new CompositeDisposable();

    public void unbindCard(String memberNo, String bankAcctNo) {
        getView().showLoading("");
        // No observeOn is applied, so the callbacks run on whichever thread the repository's
        // Single emits on.
        disposables.add(BankCardRepository.unbindCard(memberNo, bankAcctNo)
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(HttpResponse response) {
                        onSuccess(response);
                    }

                    public void onSuccess(HttpResponse response) {
                        getView().dismissLoading();
                        getView().showOpenCardPage();
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String message) {
                        getView().dismissLoading();
                        getView().showOpenCardError(code, message);
                    }
                }));
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // Disposes any unfinished unbind call before the view detaches, so its callbacks do not
        // touch the view.
        disposables.clear();
        super.onViewDetached(retainInstance);
    }
}
