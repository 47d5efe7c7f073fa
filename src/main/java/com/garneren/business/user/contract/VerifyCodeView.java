/*
 * Loading-view callbacks that receive the answers of two mobile checks and of sending an SMS code.
 */
package com.garneren.business.user.contract;

import com.garneren.business.user.net.response.CredentialResp;
import com.garneren.business.user.net.response.MobileCheckResp;

public interface VerifyCodeView extends BaseLoadingView {

    void isLegatily(MobileCheckResp resp);

    void mobileVerly(MobileCheckResp resp);

    void sendSms(CredentialResp resp);
}
