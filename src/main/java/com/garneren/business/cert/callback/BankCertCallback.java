package com.garneren.business.cert.callback;

import com.garneren.lib.userbase.user.certification.net.resp.ConfirmByBankResp;

/**
 * Outcome of the bank-card certification steps: the SMS code sent, then the confirmation.
 */
public interface BankCertCallback {

    void sendCertificationCodeSucc();

    void sendCertificationCodeFail(String code, String msg);

    void confirmByBankSucc(ConfirmByBankResp resp);

    void confirmByBankFail(String code, String msg);
}
