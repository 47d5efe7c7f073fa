/*
 * View contract for the add-main-card screen: it either reports a failure or moves on.
 */
package com.garneren.business.ewallet.business.bankcard.view;

import com.garneren.business.ewallet.base.BaseView;

public interface AddMainCardView extends BaseView {

    void showCardError(String errorCode, String errorMessage);

    void goToNextStep();

}
