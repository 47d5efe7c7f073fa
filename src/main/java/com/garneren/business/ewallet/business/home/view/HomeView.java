/*
 * Callbacks HomePresenter uses to deliver a loaded balance or a failure; the loading calls it
 * makes come from BaseView.
 */
package com.garneren.business.ewallet.business.home.view;

import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.business.home.api.BalanceInfo;

public interface HomeView extends BaseView {

    void showBalance(BalanceInfo balanceInfo);

    void showError(String msg, String msgDetail);
}
