package com.raizlabs.android.dbflow.a;

import java.math.BigDecimal;

/**
 * Description: Converts a BigDecimal -> String for DBFlow.
 */
public class a_2 extends h {

    @Override
    public Object aT(Object model) {
        return a((BigDecimal) model);
    }

    /**
     * Null stays null; otherwise BigDecimal.toString, which may use exponent notation.
     */
    public String a(BigDecimal model) {
        return model == null ? null : model.toString();
    }
}
