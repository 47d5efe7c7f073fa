package com.raizlabs.android.dbflow.a;

import java.math.BigInteger;

/**
 * Description: Converts a BigInteger -> String for DBFlow.
 */
public class b extends h {

    @Override
    public Object aT(Object model) {
        return c((BigInteger) model);
    }

    /**
     * Null stays null; otherwise decimal digits, with a leading minus when negative.
     */
    public String c(BigInteger model) {
        return model == null ? null : model.toString();
    }
}
