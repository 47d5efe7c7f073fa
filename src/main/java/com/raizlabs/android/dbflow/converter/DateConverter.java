/*
 * Turns a java.util.Date into epoch milliseconds via getTime; the Object overload casts and
 * delegates, null stays null.
 */
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * Description: Converts a Date -> Long for DBFlow.
 */
public class DateConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Date) model);
    }

    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }
}
