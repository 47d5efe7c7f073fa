/*
 * Callbacks through which a withdraw presenter reports each step back to its screen: loaded cards
 * and balance, a load failure, the prepared quote, final success, and payment or general errors.
 * WithdrawActivity implements it and treats the amount arguments as the requested total in
 * hundredths.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.view;

import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;
import com.garneren.business.ewallet.business.home.api.BalanceInfo;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawPrepared;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawResult;

import java.util.List;

public interface RechargeWithdrawView extends BaseView {

    /**
     * Delivers the requested amount together with the prepared quote, so the screen can ask for
     * confirmation.
     */
    void onWithdrawPrepared(long amount, WithdrawPrepared prepared);

    void onWithdrawSuccess(WithdrawResult result, long amount);

    void showMessage(String code, String message);

    /**
     * A failure during payment or submission, as opposed to onLoadError, which covers the initial
     * data load.
     */
    void onPayError(String code, String message);

    void onBankCardsLoaded(List<BankCardDetail> cardList);

    void onBalanceLoaded(BalanceInfo balance);

    void onLoadError(String code, String errorDetail);
}
