/*
 * Drives the withdraw page through server calls whose results go back to the attached view.
 * loadData fetches the member's bank cards and, only once they arrive, the balance.
 * prepareWithdraw asks the server about an amount before the password is entered. submitWithdraw
 * then sends the withdrawal with the pay password encrypted. Every subscription joins one
 * CompositeDisposable, which is cleared when the view detaches.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;
import com.garneren.business.ewallet.business.bankcard.repository.BankCardRepository;
import com.garneren.business.ewallet.business.home.api.BalanceInfo;
import com.garneren.business.ewallet.business.home.repository.HomeRepository;
import com.garneren.business.ewallet.business.rechargewithdraw.api.WithdrawApi;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawPrepared;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawResult;
import com.garneren.business.ewallet.business.rechargewithdraw.view.RechargeWithdrawView;
import com.garneren.business.ewallet.config.EwalletConstants;
import com.garneren.lib.crypto.CipherUtil;
import com.garneren.lib.net.response.ApiErrorCallback;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The withdraw page: loads the member's cards, then the balance; prepares a withdrawal (the fee)
 * and submits it with the pay password, encrypted with the server's key.
 */
public class WithdrawPresenter extends MvpPresenter<RechargeWithdrawView> {

    /**
     * clear() rather than dispose() on detach keeps this container usable, so a re-attached view
     * can start new loads with the same presenter.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void loadData(final String memberNo) {
        // Cards first, balance second: a card failure reports onLoadError and the balance is never
        // requested.
        disposables.add(BankCardRepository.fetchBankList(memberNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BankCardDetail>>() {
                    @Override
                    public void accept(List<BankCardDetail> cards) {
                        getView().onBankCardsLoaded(cards);
                        // The balance request starts only after the view has received the cards,
                        // so onBalanceLoaded always follows onBankCardsLoaded.
                        loadBalance(memberNo);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        getView().onLoadError(code, msg);
                    }
                }));
    }

    void loadBalance(String memberNo) {
        disposables.add(HomeRepository.fetchBalance(memberNo, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BalanceInfo>() {
                    @Override
                    public void accept(BalanceInfo balanceInfo) {
                        getView().onBalanceLoaded(balanceInfo);
                    }
                }, new ApiErrorCallback() {
                    // A balance failure is reported through showMessage, not onLoadError.
                    @Override
                    public void onError(String code, String msg) {
                        getView().showMessage(code, msg);
                    }
                }));
    }

    public void prepareWithdraw(String memberNo, final long amount) {
        // Both the success and the error path call dismissLoading, so the loading shown here is
        // closed on either outcome.
        getView().showLoading("");
        disposables.add(WithdrawApi.prepare(memberNo, amount)
                .subscribe(new Consumer<WithdrawPrepared>() {
                    @Override
                    public void accept(WithdrawPrepared prepared) {
                        getView().dismissLoading();
                        // The requested amount is handed back together with the server's prepared
                        // result, so the view gets both in one call.
                        getView().onWithdrawPrepared(amount, prepared);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        getView().dismissLoading();
                        getView().showMessage(code, msg);
                    }
                }));
    }

    /**
     * amount is the requested sum and realAmount goes to the server beside it; note this parameter
     * order differs from WithdrawApi.withdraw, which takes amount before realAmount.
     */
    public void submitWithdraw(String memberNo, long realAmount, String password, final long amount) {
        getView().showLoading("");
        // The password is encrypted with the configured key before it is sent; only payPwd goes
        // into the request.
        String payPwd = CipherUtil.encryptWithKey(password, EwalletConstants.encryptKey);
        disposables.add(WithdrawApi.withdraw(memberNo, amount, realAmount, payPwd)
                .subscribe(new Consumer<WithdrawResult>() {
                    @Override
                    public void accept(WithdrawResult result) {
                        getView().dismissLoading();
                        getView().onWithdrawSuccess(result, amount);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        getView().dismissLoading();
                        // Submit errors go to onPayError rather than showMessage, letting the view
                        // tell a failed payment from the page's other errors.
                        getView().onPayError(code, msg);
                    }
                }));
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // Cancels every pending call, so no callback reaches a detached view.
        disposables.clear();
    }
}
