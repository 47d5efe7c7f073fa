/*
 * Drives SmsCountdownPresenter's countdown. Each tick writes the whole seconds left into the
 * presenter's remainingSeconds and tells the view. The finish callback resets the field to zero,
 * which makes isCountingDown return false.
 */
package com.garneren.business.user.presenter;

import android.os.CountDownTimer;

class SmsCountdownTimer extends CountDownTimer {
    SmsCountdownPresenter
            presenter;

    SmsCountdownTimer(SmsCountdownPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisInFuture) {
        // Integer division drops the remainder, so 30999 ms left becomes 30.
        presenter.remainingSeconds = millisInFuture / 1000;
        if (presenter.view != null) {
            presenter.view.onTick(presenter.remainingSeconds);
        }
    }

    @Override
    public void onFinish() {
        presenter.remainingSeconds = 0;
        if (presenter.view != null) {
            presenter.view.onTickFinish();
        }
    }
}
