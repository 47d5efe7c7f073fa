/*
 * Receives OperatorAuthPresenter.operatorAuth results: the parsed OperatorAuthResp on success, or
 * the error code and message.
 */
package com.garneren.business.cert.callback;

import com.garneren.business.cert.operatorauth.OperatorAuthResp;

public interface OperatorAuthCallback {
    void authSuccess(OperatorAuthResp operatorAuthResp);

    void authFail(String code, String msg);
}
