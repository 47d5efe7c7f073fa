package com.garneren.lib.displayads.view;

import com.garneren.lib.displayads.bean.AdsBean;

/**
 * The splash screen as the ads presenter drives it.
 */
public interface AdsView {

    /**
     * The ad stays second more seconds.
     */
    void showCountdown(long second);

    /**
     * The user tapped the shown ad; the countdown has stopped.
     */
    void handleClick(AdsBean advertise);

    /**
     * The ad's time is over, or there is no ad to show.
     */
    void countDownFinish();
}
