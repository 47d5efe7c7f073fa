/*
 * Shows the result of a withdrawal passed in the bundle under "withdraw_info", and finishes at
 * once if it is absent. The values come straight from the WithdrawResult getters. The amount, fee
 * and money actually received get a "¥" prefix, and the bank name and the two value rows are shown
 * unprefixed. The finish button simply closes the screen.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawResult;

/**
 * 提现成功页面
 */
public class WithdrawSuccessActivity extends BaseActivity2 {

    private TextView realMoneyText;

    View feeLayout;

    private TextView firstLabelText;
    private TextView firstValueText;
    private TextView secondLabelText;
    private TextView secondValueText;
    private TextView moneyText;
    private TextView feeText;
    private TextView bankNameText;
    private TextView finishButton;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_withdraw_success_activity;
    }

    @Override
    protected void initView() {
        realMoneyText = findViewById(R.id.ewallet_withdraw_money_real);
        feeLayout = findViewById(R.id.ewallet_withdraw_fee_ll);
        firstLabelText = findViewById(R.id.ewallet_withdraw_success_tv11);
        firstValueText = findViewById(R.id.ewallet_withdraw_success_tv12);
        secondLabelText = findViewById(R.id.ewallet_withdraw_success_tv21);
        secondValueText = findViewById(R.id.ewallet_withdraw_success_tv22);
        moneyText = findViewById(R.id.ewallet_withdraw_money);
        feeText = findViewById(R.id.ewallet_withdraw_success_fee);
        bankNameText = findViewById(R.id.ewallet_withdraw_success_bankName);
        finishButton = findViewById(R.id.ewallet_withdraw_success_finish_btn);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sets the title on the base class's toolbar after the views are bound.
        toolbar.setTitle("提现");
    }

    WithdrawResult withdrawInfo;

    @Override
    protected void initData(Bundle bundle) {
        withdrawInfo = (WithdrawResult) bundle.getSerializable("withdraw_info");
        if (withdrawInfo == null) {
            finish();
            return;
        }
        // Each getter's text is shown as is. Only the three money fields below get the "¥" prefix.
        firstValueText.setText(withdrawInfo.getFirstValue());
        secondValueText.setText(withdrawInfo.getSecondValue());
        moneyText.setText("¥" + withdrawInfo.getMoney());
        bankNameText.setText(withdrawInfo.getBankName());
        feeText.setText("¥" + withdrawInfo.getFee());
        realMoneyText.setText("¥" + withdrawInfo.getRealMoney());

    }
}
