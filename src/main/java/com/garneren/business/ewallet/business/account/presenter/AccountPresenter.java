/*
 * Fetches the profile for a user id through AccountApi.queryAndCacheUser, stores the phone in
 * AccountManager, and hands the reply or the error code and message to the attached AccountView.
 * Each request is held in a CompositeDisposable so that detaching the view can drop it.
 */
package com.garneren.business.ewallet.business.account.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.account.api.AccountApi;
import com.garneren.business.ewallet.business.account.net.response.UserProfileResponse;
import com.garneren.business.ewallet.business.account.view.AccountView;
import com.garneren.lib.net.response.ApiErrorCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads the member's profile (name, phone); the phone is kept in AccountManager.
 */
public class AccountPresenter extends MvpPresenter<AccountView> {

    /**
     * Holds every running request so onViewDetached can drop them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * userId: the member by phone, or, with none known yet, the member in use.
     */
    public void loadAccount(String userId) {
        // A null argument falls back to AccountManager.getUserId, which is itself the member
        // number unless a user id was set.
        String id = userId != null ? userId : AccountManager.getInstance().getUserId();
        disposables.add(AccountApi.queryAndCacheUser(id)
                .subscribe(new Consumer<UserProfileResponse>() {
                    @Override
                    public void accept(UserProfileResponse response) {
                        // Stored before the view is told, so anything the view does next already
                        // sees the new phone.
                        AccountManager.getInstance().setPhone(response.phone);
                        getView().showUserProfile(response);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        getView().showAccountError(code, msg);
                    }
                }));
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // Disposes the running requests, so their answers no longer reach a view that has gone.
        disposables.clear();
    }
}
