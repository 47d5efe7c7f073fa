/*
 * Loading-view callbacks for an SMS countdown's ticks and its end, and for the answers to sending
 * a code and to resetting the mobile.
 */
package com.garneren.business.user.contract;

import com.garneren.business.user.net.response.CredentialResp;
import com.garneren.business.user.net.response.ResetMobileResp;

public interface SmsCountdownView extends BaseLoadingView {

    void onTick(long remainingSeconds);

    void onTickFinish();

    void sendSms(CredentialResp resp);

    void commit(ResetMobileResp resp);
}
