/*
 * Lets the user enter a top-up amount and hands it to the recharge route with the current user id
 * and token. The commit button starts disabled and is enabled or disabled as InputHelper reports
 * changes to the amount field. A click checks the text again, turns it into hundredths of the
 * entered amount, and routes it. The screen closes itself when a PaySuccessEvent arrives through
 * the base class's event callback.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.base.BaseActivity3;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.rechargewithdraw.presenter.RechargePresenter;
import com.garneren.business.ewallet.business.rechargewithdraw.view.RechargeWithdrawViewBase;
import com.garneren.business.ewallet.business.util.AmountUtils;
import com.garneren.business.ewallet.common.event.BaseEvent;
import com.garneren.business.ewallet.common.event.PaySuccessEvent;
import com.garneren.business.ewallet.common.helper.InputHelper;
import com.garneren.business.ewallet.common.utils.AppSessionHelper;
import com.garneren.business.ewallet.common.utils.KeyboardUtils;
import com.garneren.business.ewallet.common.utils.Logger;
import com.garneren.lib.base.util.ToastUtils;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity3 implements View.OnClickListener, RechargeWithdrawViewBase {

    private EditText amountEditText;


    private View commitButton;

    @Override
    public FragmentActivity getActivity() {
        return getFragmentActivity();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected factory so a subclass can swap in its own RechargePresenter.
        return createRechargePresenter();
    }

    protected RechargePresenter createRechargePresenter() {
        return new RechargePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_recharge_activity;
    }

    @Override
    protected BaseActivity2.EventCallback createEventCallback() {
        // Only PaySuccessEvent is acted on: it finishes this screen. Every other event is ignored.
        return new BaseActivity2.EventCallback() {
            @Override
            public void onEvent(BaseEvent event) {
                if (event instanceof PaySuccessEvent) {
                    finish();
                }
            }
        };
    }



    @Override
    protected void initView() {

        amountEditText = findViewById(R.id.ewallet_account_recharge_num_et);
        // commitButton has to be assigned before bind below, because the listener's callbacks call
        // setCommitEnabled, which dereferences it.
        commitButton = findViewById(R.id.ewallet_recharge_commit_btn);
        commitButton.setOnClickListener(this);
        inputHelper = new InputHelper();
        inputHelper.bind(amountEditText, new InputHelper.OnInputChangeListener() {
            @Override
            public void onEmpty() {
                setCommitEnabled(false);
            }

            @Override
            public void onNotEmpty() {
                setCommitEnabled(true);
            }

            @Override
            public void onAmountChanged(double amount) {
                // Only a strictly positive amount enables commit, so typing "0" or "0.00" keeps it
                // disabled even though the field is not empty.
                setCommitEnabled(amount > 0);
            }
        });
        // Starts disabled so an empty field cannot be submitted before InputHelper reports any
        // input.
        setCommitEnabled(false);
    }

    InputHelper inputHelper;


    @Override
    protected void initData(Bundle bundle) {

    }


    @Override
    public void onClick(View v) {
        if (v == commitButton) {
            // A second guard at click time: whitespace-only text is dropped with no message.
            if (TextUtils.isEmpty(amountEditText.getText().toString().trim())) {
                return;
            }
            double inputMoney = AmountUtils.parseAmount(amountEditText.getText().toString());
            // An exact zero comparison: a parsed 0 shows the zero-amount toast and nothing is
            // sent.
            if (inputMoney == 0) {
                ToastUtils.showToast(R.string.ewallet_toast_input_money_zero);
                return;
            }
            KeyboardUtils.hideKeyboard(amountEditText, this);
            Logger.debug("inputMoney: " + inputMoney);
            // Math.round(inputMoney * 100) turns the amount into hundredths. For example 0.29 *
            // 100 evaluates to 28.999999999999996, which rounds to 29, whereas a plain cast would
            // give 28.
            EwalletRouter.RechargeRouter.recharge(this, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), Math.round(inputMoney * 100));
            // Called right after routing to the recharge flow.
            AppSessionHelper.resetPayState();
        }
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "充值";
    }


    /**
     * Shared by the InputHelper listener and initView to toggle the single commit button.
     */
    void setCommitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
    }
}
