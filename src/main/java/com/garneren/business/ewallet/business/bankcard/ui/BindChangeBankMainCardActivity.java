/*
 * Variant of AddMainCardActivity used when replacing the account safe card. It retitles the
 * toolbar and hides its back button. Both the toolbar's right view and the system back key ask for
 * confirmation before the flow is abandoned. After the card details are entered, goToNextStep
 * sends the inherited cardNumber and phone on to the bind-card screen with the flag set to true.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.widget.dialog.ConfirmDialog;

public class BindChangeBankMainCardActivity extends AddMainCardActivity {
    @Override
    protected void initToolbar() {
        toolbar.setTitle(getString(R.string.ewallet_exchange_safe_bank_card));
        toolbar.setBackVisible(false);
        toolbar.getRightView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showGiveUpDialog();
            }
        });
        getExtraLayoutId();
    }

    int getExtraLayoutId() {
        return R.layout.ewallet_activity_account_add_card_more + R.layout.ewallet_activity_account_add_card_info;
    }

    /**
     * The default back behavior is replaced, so the activity closes only after the dialog
     * confirms.
     */
    @Override
    public void onBackPressed() {
        showGiveUpDialog();
    }

    @Override
    public void goToNextStep() {
        EwalletRouter.BankCardRouter.toBindCard(this, cardNumber, phone, true);
    }

    @SuppressLint("WrongConstant")
    void showGiveUpDialog() {
        new ConfirmDialog(getHostActivity())
                .setTitle(getString(R.string.ewallet_exchange_is_give_up_change))
                .setRightButton(getString(R.string.ewallet_exchange_give_up_change), "#22C8D8")
                .setLeftButton(getString(R.string.ewallet_cancel))
                .setListener(new ConfirmDialog.DialogListener() {

                    @Override
                    public void onRightClick() {
                        super.onRightClick();
                        BindChangeBankMainCardActivity.this.finish();
                    }

                    @Override
                    public void onLeftClick() {
                        super.onLeftClick();
                    }
                }).show();
    }

}
