/*
 * Error callback, taking a code and a message, shared by the view contracts that extend it.
 */
package com.garneren.business.enterprise.services.contract;

public interface BaseView {

    void onError(String errorCode, String errorMsg);
}
