package com.garneren.business.ewallet.callback;

/**
 * Outcome of PASCPay.open: code 0 when the wallet opened, otherwise a code and a message to show.
 */
public interface OnOpenListener {

    void onOpenResult(int code, String msg);
}
