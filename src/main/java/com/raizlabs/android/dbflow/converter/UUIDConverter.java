/*
 * Turns a UUID into its standard string form; the Object overload casts and delegates, and null
 * stays null.
 */
package com.raizlabs.android.dbflow.converter;

import java.util.UUID;

/**
 * Description: Converts a UUID -> String for DBFlow.
 */
public class UUIDConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((UUID) model);
    }

    public String getDBValue(UUID model) {
        return model == null ? null : model.toString();
    }
}
