/*
 * Receives results from AccountCallHelper: subclasses must handle errors and override only the
 * success hook for the query they start, since both success methods do nothing by default.
 */
package com.garneren.business.ewallet.business.account.callback;

import com.garneren.business.ewallet.business.account.net.response.AccountDetailResponse;
import com.garneren.business.ewallet.business.account.net.response.AccountInfoResponse;

public abstract class AccountCallback {
    public void onAccountInfo(AccountInfoResponse accountInfo) {
    }

    public void onAccountDetail(AccountDetailResponse accountDetail) {
    }

    public abstract void onError(String errCode, String errMsg);
}
