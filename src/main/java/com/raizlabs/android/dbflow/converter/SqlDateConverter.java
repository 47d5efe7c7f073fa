/*
 * Turns a java.sql.Date into epoch milliseconds via getTime; the Object overload casts and
 * delegates, null stays null.
 */
package com.raizlabs.android.dbflow.converter;

import java.sql.Date;

/**
 * Description: Converts a SQLDate -> Long for DBFlow.
 */
public class SqlDateConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Date) model);
    }

    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }
}
