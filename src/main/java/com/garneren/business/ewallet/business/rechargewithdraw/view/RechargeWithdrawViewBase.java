/*
 * Marker view type that adds nothing to BaseView, implemented by RechargeActivity.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.view;

import com.garneren.business.ewallet.base.BaseView;

public interface RechargeWithdrawViewBase extends BaseView {
}
