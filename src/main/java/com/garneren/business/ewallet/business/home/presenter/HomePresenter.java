/*
 * Fetches the member's balance for a HomeView and relays the result. loadBalance subscribes to
 * HomeRepository.fetchBalance, optionally wrapped in a loading indicator, and passes the
 * BalanceInfo to showBalance or the error text to showError. Every subscription is collected in
 * one CompositeDisposable that detachView clears, so callbacks stop once the view goes away.
 */
package com.garneren.business.ewallet.business.home.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.home.api.BalanceInfo;
import com.garneren.business.ewallet.business.home.repository.HomeRepository;
import com.garneren.business.ewallet.business.home.view.HomeView;
import com.garneren.lib.net.response.ApiErrorCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class HomePresenter extends MvpPresenter<HomeView> {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * When showLoading is true, the indicator shown here is dismissed in both the success and the
     * error callback, so it never stays on screen after the request ends.
     */
    public void loadBalance(final boolean showLoading, String memberNo) {
        if (showLoading) {
            getView().showLoading("");
        }

        // The member type is fixed to "1". observeOn moves both callbacks onto the main thread, so
        // the view can be updated directly.
        Disposable disposable = HomeRepository.fetchBalance(memberNo, "1")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BalanceInfo>() {
                    @Override
                    public void accept(BalanceInfo balanceInfo) {
                        if (showLoading) {
                            getView().dismissLoading();
                        }
                        getView().showBalance(balanceInfo);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String msg, String msgDetail) {
                        if (showLoading) {
                            getView().dismissLoading();
                        }
                        getView().showError(msg, msgDetail);
                    }
                });
        // Kept so that detachView can cancel a request that is still in flight.
        disposables.add(disposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // clear disposes pending requests but leaves the container usable, so loadBalance still
        // works if a view attaches again; it runs before super so no callback reaches a detached
        // view.
        disposables.clear();
        super.detachView(retainInstance);
    }
}
