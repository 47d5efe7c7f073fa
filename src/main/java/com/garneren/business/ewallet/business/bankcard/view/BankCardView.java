/*
 * View contract for bank card screens: open the second card page, show a card count, or show a
 * message.
 */
package com.garneren.business.ewallet.business.bankcard.view;

import com.garneren.business.ewallet.base.BaseView;

public interface BankCardView extends BaseView {

    void showSecondCardPage();

    void setCardCount(int count);

    void showMessage(String msg);
}
