package com.garneren.business.ecardbag.contract;

import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;

/**
 * The page of cards not bound yet: their list, a card's detail and the binding.
 */
public interface BindCallback extends EcardBaseView {

    void addList(NotBindListResq response);

    void onListError(String errorCode, String errorMsg);

    void getDetial(EcardDetailResq detail, int position);

    void bindALl(Object bindAllResq);

    /**
     * The binding was refused: offered again in a dialog.
     */
    void onDialogError(String errorCode, String errorMsg);
}
