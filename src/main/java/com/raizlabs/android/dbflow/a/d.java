package com.raizlabs.android.dbflow.a;

import java.util.Calendar;

/**
 * Description: Converts a Calendar -> Long for DBFlow.
 */
public class d extends h {

    @Override
    public Object aT(Object model) {
        return a((Calendar) model);
    }

    /**
     * Null stays null; otherwise epoch milliseconds, so the time zone is dropped.
     */
    public Long a(Calendar model) {
        return model == null ? null : model.getTimeInMillis();
    }
}
