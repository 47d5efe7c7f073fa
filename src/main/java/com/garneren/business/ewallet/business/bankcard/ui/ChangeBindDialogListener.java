/*
 * ConfirmDialog listener for BankCardListActivity. The left button opens the change-bind screen
 * from that activity's host, and the right button does nothing of its own.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.widget.dialog.ConfirmDialog;

class ChangeBindDialogListener extends ConfirmDialog.DialogListener {
    final BankCardListActivity activity;

    ChangeBindDialogListener(BankCardListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        // The host activity is fetched at click time through the stored BankCardListActivity.
        EwalletRouter.BankCardRouter.toChangeBind(activity.getHostActivity());
    }

    @Override
    public void onRightClick() {}
}
