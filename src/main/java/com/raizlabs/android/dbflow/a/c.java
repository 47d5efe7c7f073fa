package com.raizlabs.android.dbflow.a;

/**
 * Description: Converts a Boolean -> Integer (1 or 0) for DBFlow.
 */
public class c extends h {

    @Override
    public Object aT(Object model) {
        return g((Boolean) model);
    }

    /**
     * Null stays null; true becomes 1 and false becomes 0.
     */
    public Integer g(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }
}
