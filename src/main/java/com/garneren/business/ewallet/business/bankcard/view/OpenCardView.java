/*
 * View contract for opening a card: show the open-card page or report an error code and message.
 */
package com.garneren.business.ewallet.business.bankcard.view;

import com.garneren.business.ewallet.base.BaseView;

public interface OpenCardView extends BaseView {
    void showOpenCardPage();

    void showOpenCardError(String errorCode, String errorMessage);
}
