/*
 * Receives the unbind response, plus EcardBaseView's loading and error callbacks.
 */
package com.garneren.business.ecardbag.contract;

public interface EcardUnbindView extends EcardBaseView {

    void unBind(Object resp);
}
