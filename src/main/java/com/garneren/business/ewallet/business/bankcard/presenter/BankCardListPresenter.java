/*
 * Loads a member's cards for BankCardListView. It shows loading, zips the repository's detail list
 * with a locally built empty card list, and on the main thread either hands both lists to the view
 * or reports the API error. Subscriptions sit in one CompositeDisposable that is cleared when the
 * view detaches, so a late reply does not reach a detached view.
 */
package com.garneren.business.ewallet.business.bankcard.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.bankcard.model.BankCard;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;
import com.garneren.business.ewallet.business.bankcard.repository.BankCardRepository;
import com.garneren.business.ewallet.business.bankcard.view.BankCardListView;
import com.garneren.lib.net.response.ApiErrorCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class BankCardListPresenter extends MvpPresenter<BankCardListView> {

    /**
     * Cleared rather than disposed on detach, so it stays usable for a later loadCards call.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public void loadCards(String memberNo) {
        getView().showLoading("");
        // zip emits only after both sources succeed. An error from either source goes to the
        // ApiErrorCallback, and the other source is disposed.
        disposables.add(Single.zip(BankCardRepository.fetchBankList(memberNo),
                emptyCardListSource(), new BiFunction<List<BankCardDetail>, List<BankCard>, CardListResult>() {
                    @Override
                    public CardListResult apply(List<BankCardDetail> cardDetails, List<BankCard> cards) {
                        // At most one detail survives: three details from the server give a list
                        // of one, and an empty list stays empty. The card list passed on is always
                        // the empty one from emptyCardListSource.
                        List<BankCardDetail> detailList = new ArrayList<>();
                        if (cardDetails.size() > 0) {
                            // only the first card detail is kept
                            detailList.add(cardDetails.get(0));
                        }
                        return new CardListResult(detailList, cards);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CardListResult>() {
                    @Override
                    public void accept(CardListResult result) {
                        onSuccess(result);
                    }

                    public void onSuccess(CardListResult result) {
                        // Loading is dismissed before the view is updated, on both the success
                        // path and the error path.
                        getView().dismissLoading();
                        getView().showCardList(result.cardDetails, result.bankCards);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String message) {
                        getView().dismissLoading();
                        getView().showListError(code, message);
                    }
                }));
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        disposables.clear();
        super.onViewDetached(retainInstance);
    }

    public static class CardListResult {
        public List<BankCardDetail> cardDetails;
        public List<BankCard> bankCards;

        public CardListResult(List<BankCardDetail> cardDetails, List<BankCard> bankCards) {
            // Null lists become empty ones, so showCardList never receives null.
            if (cardDetails == null) {
                cardDetails = new ArrayList<>();
            }
            if (bankCards == null) {
                bankCards = new ArrayList<>();
            }
            this.cardDetails = cardDetails;
            this.bankCards = bankCards;
        }
    }

    /**
     * Emits one new empty list, subscribed on the io scheduler; it is the second zip source in
     * loadCards.
     */
    Single<List<BankCard>> emptyCardListSource() {
        return Single.create(new SingleOnSubscribe<List<BankCard>>() {
            @Override
            public void subscribe(SingleEmitter<List<BankCard>> emitter) {
                emitter.onSuccess(new ArrayList<BankCard>());
            }
        }).subscribeOn(Schedulers.io());
    }
}
