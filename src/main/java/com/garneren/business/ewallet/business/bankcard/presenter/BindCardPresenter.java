/*
 * Binds a card to a member by sending the account number and SMS code through BankCardRepository,
 * with a loading indicator around the call. On success the view moves to its next step; on an API
 * error it shows the code and message. The pending call is held in disposables and dropped when
 * the view detaches.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.bankcard.repository.BankCardRepository;
import com.garneren.business.ewallet.business.bankcard.view.AddMainCardView;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class BindCardPresenter extends MvpPresenter<AddMainCardView> {
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void bindCard(String memberNo, String bankAcctNo, String smsCode) {
        getView().showLoading("");
        // No observeOn is applied here, so both callbacks run on whichever thread the repository's
        // Single emits on.
        disposables.add(BankCardRepository.bindCard(memberNo, bankAcctNo, smsCode)
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(HttpResponse response) {
                        onSuccess(response);
                    }

                    public void onSuccess(HttpResponse response) {
                        getView().dismissLoading();
                        getView().goToNextStep();
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String message) {
                        getView().dismissLoading();
                        getView().showCardError(code, message);
                    }
                }));
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // Clearing before the super call stops callbacks into the view once it goes away.
        disposables.clear();
        super.onViewDetached(retainInstance);
    }
}
