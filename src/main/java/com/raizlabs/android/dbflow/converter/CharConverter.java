/*
 * Turns a Character into a one-character String; the Object overload casts and delegates, and null
 * stays null.
 */
package com.raizlabs.android.dbflow.converter;

/**
 * Description: Converts a Character -> String for DBFlow.
 */
public class CharConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Character) model);
    }

    public String getDBValue(Character model) {
        return model == null ? null : new String(new char[]{model});
    }
}
