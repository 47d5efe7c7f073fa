/*
 * SMS code page for binding a card, built on PhoneNumVerifyActivity: the arguments hand the card
 * number and phone to BindCardVerifyPresenter, resend asks for a new code, and next submits the
 * typed code to presenter.verify.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.os.Bundle;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.bankcard.presenter.BindCardVerifyPresenter;
import com.garneren.business.ewallet.business.phone.verify.PhoneNumVerifyActivity;
import com.garneren.lib.base.util.ToastUtils;

/**
 * The SMS code page of a card being bound (EwalletRouter.BankCardRouter.openAddCard).
 */
public class BindCardVerifyActivity extends PhoneNumVerifyActivity<BindCardVerifyPresenter> {

    @Override
    protected BasePresenter createPresenter() {
        return new BindCardVerifyPresenter();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // sendVerifyCode and verify both send the card and phone, so these are handed over before
        // the parent reads the rest of the arguments.
        presenter.setCard(arguments.getString("bindCardNo"), arguments.getString("phoneNum"));
        super.readArguments(arguments);
    }

    /**
     * Overrides the parent's initData with nothing; the arguments already carry what the page
     * needs.
     */
    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void onResendClick() {
        requestVerifyCode();
    }

    @Override
    protected void onNextClick() {
        presenter.verify(verifyCode);
    }

    @Override
    public void showMessage(String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }
}
