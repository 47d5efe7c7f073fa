package com.garneren.business.cert.callback;

import com.garneren.lib.userbase.user.certification.net.resp.RealNameByBankResp;

/**
 * Outcome of the real-name queries: the certified check and the bank-card real-name check.
 */
public interface RealNameCallback {

    void queryIsCertedSucc(String result);

    void queryIsCertedFail(String code, String msg);

    void realNameByBankSucc(RealNameByBankResp resp);

    void realNameByBankFail(String code, String msg);
}
