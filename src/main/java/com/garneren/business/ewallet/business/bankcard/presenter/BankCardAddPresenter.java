/*
 * Binds and validates bank cards for a BankCardView. Each method shows a loading indicator,
 * subscribes to a BankCardRepository call, and adds that subscription to one shared
 * CompositeDisposable. A successful validation broadcasts the returned cards as a CardEvent on the
 * app EventBus before it closes the indicator. Errors arrive through ApiErrorCallback as a code
 * and a message. onViewDetached clears the disposables, so no pending callback reaches a view that
 * has gone.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import com.garneren.business.ewallet.business.core.mvp.BasePresenter;
import com.garneren.business.ewallet.business.bankcard.model.BankCardListResponse;
import com.garneren.business.ewallet.business.bankcard.repository.BankCardRepository;
import com.garneren.business.ewallet.business.bankcard.view.BankCardView;
import com.garneren.business.ewallet.common.event.CardEvent;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.response.HttpResponse;
import com.garneren.lib.base.util.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public class BankCardAddPresenter extends BasePresenter<BankCardView> {

    /**
     * Holds every in-flight request started here. clear() in onViewDetached disposes them all but
     * leaves the container usable, so a later submit or verify can still add to it.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void submitCardInfo(String realname, String cardno, String mobile) {
        getView().showLoading("");
        disposables
            .add(BankCardRepository.bindCard(realname, cardno, mobile).subscribe(new Consumer<HttpResponse>() {
                @Override
                public void accept(HttpResponse httpResponse) {
                    setLoading(true);
                }
            }, new ApiErrorCallback() {
                @Override
                public void onError(String code, String message) {
                    handleError(code, message);
                }
            }));
    }

    public void verifyCardInfo(String realname, String cardno, String mobile) {
        getView().showLoading("");
        disposables
            .add(BankCardRepository.validateBankCard(realname, cardno, mobile).subscribe(new Consumer<BankCardListResponse>() {
                @Override
                public void accept(BankCardListResponse bankCardListResponse) {
                    // The event is posted first, so subscribers get the card list before this view
                    // closes its loading indicator and shows its message.
                    EventBus.getInstance().post(new CardEvent((bankCardListResponse.cards)));
                    getView().dismissLoading();
                    getView().showMessage("");
                }
            }, new ApiErrorCallback() {
                @Override
                public void onError(String code, String message) {
                    getView().dismissLoading();
                    // On failure the indicator is closed and the message goes straight to a toast,
                    // not through the view.
                    ToastUtils.show(message);
                }
            }));
    }

    @Override
    public void onViewDetached(boolean isFinishing) {
        // Clearing happens before the superclass detaches. Without it, an accept or onError that
        // arrives later could call getView() on a detached view.
        disposables.clear();
        super.onViewDetached(isFinishing);
    }
}
