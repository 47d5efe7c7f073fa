/*
 * Receives queryIsCerted outcomes from IsCertedPresenter: a result string, or an error code and
 * message.
 */
package com.garneren.business.cert.callback;

public interface IsCertedCallback {

    void queryIsCertedSucc(String result);

    void queryIsCertedFail(String code, String msg);
}
