package com.raizlabs.android.dbflow.a;

import java.util.Date;

/**
 * Description: Converts a Date -> Long for DBFlow.
 */
public class f extends h {

    @Override
    public Object aT(Object model) {
        return g((Date) model);
    }

    /**
     * Null stays null; otherwise milliseconds since the epoch.
     */
    public Long g(Date model) {
        return model == null ? null : model.getTime();
    }
}
