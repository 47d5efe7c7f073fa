/*
 * Runs the account info and detail queries and routes each outcome to an AccountCallback. A single
 * static Disposable, shared by both methods, keeps at most one request in flight. Starting either
 * query disposes any unfinished earlier one, so calling subscribeAccountDetail while
 * subscribeAccountInfo is pending cancels the info request and its callback never fires. Both the
 * success and error paths clear the field once the result is delivered.
 */
package com.garneren.business.ewallet.business.account.callback;

import com.garneren.business.ewallet.business.account.api.AccountApi;
import com.garneren.business.ewallet.business.account.net.response.AccountDetailResponse;
import com.garneren.business.ewallet.business.account.net.response.AccountInfoResponse;
import com.garneren.lib.net.response.ApiErrorCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

public class AccountCallHelper {

    /**
     * Shared by both methods: null when idle, otherwise the handle of the latest request.
     */
    private static Disposable disposable = null;

    public static void subscribeAccountInfo(String userId,
                                            final AccountCallback callback) {
        // Disposing is skipped when nothing is pending or the last request already finished. The
        // try/catch keeps a failed dispose from blocking the new request.
        if (disposable != null && !disposable.isDisposed()) {
            try {
                disposable.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            disposable = null;
        }
        disposable = AccountApi.queryAccountInfo(userId)
                .subscribe(new Consumer<AccountInfoResponse>() {
                    @Override
                    public void accept(AccountInfoResponse accountInfoResponse) {
                        if (callback != null) {
                            callback.onAccountInfo(accountInfoResponse);
                        }
                        // Clearing the field marks the helper idle, so the next call has nothing
                        // to cancel.
                        disposable = null;
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String errCode, String errMsg) {
                        // With a null callback the request still runs and clears the field; only
                        // delivery is skipped.
                        if (callback != null) {
                            callback.onError(errCode, errMsg);
                        }
                        disposable = null;
                    }
                });
    }

    public static void subscribeAccountDetail(String userId,
                                              final AccountCallback callback) {
        if (disposable != null && !disposable.isDisposed()) {
            try {
                disposable.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            disposable = null;
        }
        disposable = AccountApi.queryAccountDetail(userId)
                .subscribe(new Consumer<AccountDetailResponse>() {
                    @Override
                    public void accept(AccountDetailResponse accountDetailResponse) {
                        if (callback != null) {
                            callback.onAccountDetail(accountDetailResponse);
                        }
                        disposable = null;
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (callback != null) {
                            callback.onError(errCode, errMsg);
                        }
                        disposable = null;
                    }
                });
    }
}
