/*
 * Drives PhoneRebindPresenter's countdown. Each tick writes the whole seconds left into the
 * presenter's remainingSeconds and tells the view. The finish callback sets the field to zero,
 * which makes isCountingDown return false.
 */
package com.garneren.business.user.presenter;

import android.os.CountDownTimer;

class PhoneCountdownTimer extends CountDownTimer {
    PhoneRebindPresenter
            presenter;

    PhoneCountdownTimer(PhoneRebindPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisInFuture) {
        // Integer division drops the remainder, so 59400 ms left becomes 59.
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
