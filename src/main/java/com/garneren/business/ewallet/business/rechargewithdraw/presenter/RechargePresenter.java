package com.garneren.business.ewallet.business.rechargewithdraw.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.rechargewithdraw.view.RechargeWithdrawViewBase;

/**
 * The recharge page's presenter: the page hands the order to EwalletRouter.RechargeRouter, so
 * there is nothing to load here.
 */
public class RechargePresenter extends MvpPresenter<RechargeWithdrawViewBase> {
}
