/*
 * Stores a BigDecimal as its toString text; the Object overload casts and delegates, and null maps
 * to null.
 */
package com.raizlabs.android.dbflow.converter;

import java.math.BigDecimal;

/**
 * Description: Converts a BigDecimal -> String for DBFlow.
 */
public class BigDecimalConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((BigDecimal) model);
    }

    public String getDBValue(BigDecimal model) {
        return model == null ? null : model.toString();
    }
}
