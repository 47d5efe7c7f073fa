package com.garneren.business.ewallet.business.bankcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.garneren.business.ewallet.R;

/**
 * Explains the account security card (the one card withdrawals go to) and how it is changed.
 */
public class ChangeCardHintDialog extends Dialog {

    public ChangeCardHintDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.ewallet_change_card_hint_dialog);
        findViewById(R.id.ewallet_change_card_hint_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
