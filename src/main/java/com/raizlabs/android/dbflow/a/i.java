package com.raizlabs.android.dbflow.a;

import java.util.UUID;

/**
 * Description: Converts a UUID -> String for DBFlow.
 */
public class i extends h {

    @Override
    public Object aT(Object model) {
        return a((UUID) model);
    }

    /**
     * Null stays null; otherwise the standard 36-character hyphenated UUID text.
     */
    public String a(UUID model) {
        return model == null ? null : model.toString();
    }
}
