/*
 * Turns a Calendar into its epoch milliseconds as a Long; the Object overload casts and delegates,
 * and null stays null.
 */
package com.raizlabs.android.dbflow.converter;

import java.util.Calendar;

/**
 * Description: Converts a Calendar -> Long for DBFlow.
 */
public class CalendarConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Calendar) model);
    }

    public Long getDBValue(Calendar model) {
        return model == null ? null : model.getTimeInMillis();
    }
}
