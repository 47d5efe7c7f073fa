/*
 * Callbacks a phone-rebinding page gives its presenter beyond loading and errors: the resend
 * countdown's ticks and end, and the responses of the SMS send, the mobile check and the account
 * close.
 */
package com.garneren.business.user.contract;

import com.garneren.business.user.net.response.CancelPaymentResp;
import com.garneren.business.user.net.response.MobileCheckResp;
import com.garneren.business.user.net.response.SmsCodeResp;

public interface PhoneRebindView extends BaseLoadingView {

    void onTick(long remainingSeconds);

    void onTickFinish();

    void sendSms(SmsCodeResp resp);

    void commit(MobileCheckResp resp);

    void accoutCalce(CancelPaymentResp resp);
}
