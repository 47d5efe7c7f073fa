/*
 * Drives the SMS step of binding a card through BankCardRepository. setCard stores the card number
 * and phone; sendVerifyCode calls bindCard and, on success, starts a countdown on a main-thread
 * Handler; verify submits the typed code and posts the results on the EventBus. The field left is
 * shared by the success callback and the tick Runnable, and onViewDetached stops both the tick and
 * the requests.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import android.os.Handler;
import android.os.Looper;

import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.bankcard.model.BankCardListResponse;
import com.garneren.business.ewallet.business.bankcard.repository.BankCardRepository;
import com.garneren.business.ewallet.business.bankcard.view.BankCardView;
import com.garneren.business.ewallet.business.core.presenter.BasePresenter;
import com.garneren.business.ewallet.common.event.CardAddedEvent;
import com.garneren.business.ewallet.common.event.CardEvent;
import com.garneren.business.ewallet.common.event.CloseEvent;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.response.HttpResponse;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The SMS code page of a card being bound: sends the code to the card's phone (then counts 60
 * seconds down before it may be sent again) and binds the card with the code typed; the card
 * pages hear the member's cards (CardEvent) and close.
 */
public class BindCardVerifyPresenter extends BasePresenter<BankCardView> {

    /**
     * The number of seconds the resend countdown starts from.
     */
    static final int COUNTDOWN = 60;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String cardNo;
    private String phone;
    /**
     * Seconds still to show. It is set to COUNTDOWN before each countdown and lowered by one on
     * each tick.
     */
    private int left;

    /**
     * Each run shows left, lowers it, and runs again a second later. Starting from 60 it shows 60
     * down to 1, and on the 61st run, with left at 0, it calls showSecondCardPage. A null view
     * ends the chain without posting again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (getView() == null) {
                return;
            }
            if (left > 0) {
                getView().setCardCount(left--);
                handler.postDelayed(this, 1000);
            } else {
                getView().showSecondCardPage();
            }
        }
    };

    /**
     * sendVerifyCode and verify both send these values, so this must be called before either.
     */
    public void setCard(String cardNo, String phone) {
        this.cardNo = cardNo;
        this.phone = phone;
    }

    @Override
    public void sendVerifyCode() {
        disposables.add(BankCardRepository.bindCard(AccountManager.getInstance().getUserId(), cardNo, phone)
                .subscribe(new Consumer<HttpResponse>() {
                    @Override
                    public void accept(HttpResponse response) {
                        // Removing any pending tick first stops a second successful send from
                        // running two countdowns at once, which would lower left twice a second.
                        handler.removeCallbacks(tick);
                        left = COUNTDOWN;
                        // Runs the first tick at once, so 60 shows without a one-second wait.
                        tick.run();
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        // On failure no countdown starts, and showSecondCardPage is called
                        // straight away.
                        getView().showMessage(msg);
                        getView().showSecondCardPage();
                    }
                }));
    }

    public void verify(String smsCode) {
        getView().showLoading("");
        disposables.add(BankCardRepository.validateBankCard(AccountManager.getInstance().getUserId(), cardNo, smsCode)
                .subscribe(new Consumer<BankCardListResponse>() {
                    @Override
                    public void accept(BankCardListResponse response) {
                        getView().dismissLoading();
                        // Posted in this order: the card list from the reply as a CardEvent, then
                        // a CardAddedEvent, then a CloseEvent.
                        EventBus.getInstance().post(new CardEvent(response.cards));
                        EventBus.getInstance().post(new CardAddedEvent());
                        EventBus.getInstance().post(new CloseEvent());
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        getView().dismissLoading();
                        getView().showMessage(msg);
                    }
                }));
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // The Handler outlives the view, so the pending tick is removed here, and clearing the
        // disposables drops the answers of requests still running.
        handler.removeCallbacks(tick);
        disposables.clear();
    }
}
