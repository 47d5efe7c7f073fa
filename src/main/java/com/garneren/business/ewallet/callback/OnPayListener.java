package com.garneren.business.ewallet.callback;

/**
 * Outcome of PASCPay.pay: code 0 when the order was paid, otherwise a code and a message to show.
 */
public interface OnPayListener {

    void onPayResult(int code, String msg);
}
