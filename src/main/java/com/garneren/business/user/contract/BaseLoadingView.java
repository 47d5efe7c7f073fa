package com.garneren.business.user.contract;

/**
 * What every account page does for its presenter: the loading state and a failed request.
 */
public interface BaseLoadingView {

    void showLoadings();

    void dismissLoadings();

    void onError(String errorCode, String errorMessage);
}
