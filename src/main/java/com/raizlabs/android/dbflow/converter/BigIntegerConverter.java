/*
 * Stores a BigInteger as its toString text; the Object overload casts and delegates, and null maps
 * to null.
 */
package com.raizlabs.android.dbflow.converter;

import java.math.BigInteger;

/**
 * Description: Converts a BigInteger -> String for DBFlow.
 */
public class BigIntegerConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((BigInteger) model);
    }

    public String getDBValue(BigInteger model) {
        return model == null ? null : model.toString();
    }
}
