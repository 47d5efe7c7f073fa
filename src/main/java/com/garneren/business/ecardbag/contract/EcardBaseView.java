package com.garneren.business.ecardbag.contract;

/**
 * What every e-card page does for its presenter: the loading state and the errors.
 */
public interface EcardBaseView {

    void showLoadings();

    void dismissLoadings();

    /**
     * The server refused the request (its code and message).
     */
    void onError(String errorCode, String errorMsg);

    /**
     * The request failed without a server answer.
     */
    void showServiceError(String msg);
}
