/*
 * View contract for a bank card list. It takes the supported card details and the bound cards as
 * two separate lists, or an error code and message on failure.
 */
package com.garneren.business.ewallet.business.bankcard.view;

import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.business.bankcard.model.BankCard;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;

import java.util.List;

public interface BankCardListView extends BaseView {

    void showCardList(List<BankCardDetail> supportCards, List<BankCard> bindCards);

    void showListError(String errorCode, String errorMessage);

}
