package com.raizlabs.android.dbflow.a;

/**
 * Description: Converts a model value into its database value.
 */
public abstract class h<DataClass, ModelClass> {

    /**
     * @param model The model to convert
     * @return The database value for this item
     */
    public abstract DataClass aT(ModelClass model);

}
