/*
 * Password step of payment: it encrypts the typed password with the key from EwalletConstants and
 * hands it, with order number, member number and token, to PayPresenter.payWithPassword.
 */
package com.garneren.business.ewallet.business.pay.verifycode;

import com.garneren.business.ewallet.config.EwalletConstants;
import com.garneren.business.ewallet.business.pay.presenter.PayPresenter;
import com.garneren.lib.crypto.CipherUtil;

public class PayPasswordView extends BaseVerifyView {

    @Override
    protected void initViews() {
        super.initViews();
        passwordView.setPwdMode(2);
        passwordView.setInputEnabled(false);
    }

    @Override
    protected void submitPassword(String password) {
        String token = getPayInfo().getToken();
        try {
            password = CipherUtil.encryptWithKey(password, EwalletConstants.encryptKey);
        } catch (Throwable e) {
            // If encryption throws, the error is only printed and nothing is submitted.
            e.printStackTrace();
            return;
        }
        ((PayPresenter) presenter).payWithPassword(mchOrderNo, memberNo, token, password);
    }
}
