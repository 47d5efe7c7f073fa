package com.raizlabs.android.dbflow.converter;

/**
 * Description: Converts a model value into its database value.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    /**
     * @param model The model to convert
     * @return The database value for this item
     */
    public abstract DataClass getDBValue(ModelClass model);

}
