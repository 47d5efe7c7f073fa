package com.garneren.business.user.contract;

import com.garneren.business.user.net.response.CancelPaymentResp;

public interface PaymentView extends BaseLoadingView {

    /**
     * Whether the payment account is already closed.
     */
    void isFinishPay(CancelPaymentResp resp);

    void commit(CancelPaymentResp resp);
}
