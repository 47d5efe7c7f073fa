/*
 * Shows a withdrawal's title, amount and arrival text above a pay-password keypad, and reports the
 * outcome to one outer listener. Each way out (the close button, a finished password, or the
 * keypad's own cancel) first dismisses the dialog and then forwards to the listener set by
 * setPayListener. So the listener runs after the dialog is gone. With no listener set, each path
 * only closes the dialog.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.lib.keyboard.EwalletPayView;

/**
 * Confirms a withdrawal: its amount and what arrives after the fee, and the pay password; the
 * password goes to the pay listener, closing goes to its onCancel.
 */
public class WithdrawConfirmDialog extends Dialog {

    private final TextView titleText;
    private final TextView amountText;
    private final TextView arrivalText;
    private final EwalletPayView payView;
    private EwalletPayView.OnPayListener payListener;

    public WithdrawConfirmDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.ewallet_withdraw_confirm_dialog);
        titleText = findViewById(R.id.ewallet_withdraw_confirm_title);
        amountText = findViewById(R.id.ewallet_withdraw_confirm_amount);
        arrivalText = findViewById(R.id.ewallet_withdraw_confirm_arrival);
        payView = findViewById(R.id.ewallet_withdraw_confirm_pay_view);
        // The close button counts as a cancel, so the listener hears onCancel just as it would
        // from the keypad.
        findViewById(R.id.ewallet_withdraw_confirm_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (payListener != null) {
                    payListener.onCancel();
                }
            }
        });
        // The keypad's listener is bound once here, while the outer listener is read at each
        // event, so setPayListener may be called before or after the dialog is shown.
        payView.setOnPayListener(new EwalletPayView.OnPayListener() {
            @Override
            public void onPasswordInput(String password) {
                dismiss();
                if (payListener != null) {
                    payListener.onPasswordInput(password);
                }
            }

            @Override
            public void onCancel() {
                dismiss();
                if (payListener != null) {
                    payListener.onCancel();
                }
            }
        });
    }

    /**
     * A String argument picks this overload over Dialog's setTitle(CharSequence), so the text
     * lands in the layout's title view; these setters return the dialog for chaining.
     */
    public WithdrawConfirmDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public WithdrawConfirmDialog setAmount(String amount) {
        amountText.setText(amount);
        return this;
    }

    public WithdrawConfirmDialog setArrivalText(String text) {
        arrivalText.setText(text);
        return this;
    }

    public void setPayListener(EwalletPayView.OnPayListener listener) {
        payListener = listener;
    }
}
