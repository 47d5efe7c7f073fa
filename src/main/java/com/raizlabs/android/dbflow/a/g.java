package com.raizlabs.android.dbflow.a;

import java.sql.Date;

/**
 * Description: Converts a SQLDate -> Long for DBFlow.
 */
public class g extends h {

    @Override
    public Object aT(Object model) {
        return a((Date) model);
    }

    /**
     * Null stays null; otherwise milliseconds since the epoch.
     */
    public Long a(Date model) {
        return model == null ? null : model.getTime();
    }
}
