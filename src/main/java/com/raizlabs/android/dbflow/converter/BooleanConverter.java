package com.raizlabs.android.dbflow.converter;

/**
 * Description: Converts a Boolean -> Integer (1 or 0) for DBFlow.
 */
public class BooleanConverter extends TypeConverter {

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Boolean) model);
    }

    /**
     * Null stays null; true becomes 1 and false becomes 0.
     */
    public Integer getDBValue(Boolean model) {
        return model == null ? null : (model ? 1 : 0);
    }
}
