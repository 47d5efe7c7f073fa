/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), structure.BaseModel: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Base of the app's table classes: save and delete go through the model adapter registered for
 * the subclass.
 */
@SuppressWarnings("unchecked")
public class BaseModel {

    private transient ModelAdapter modelAdapter;

    /**
     * Updates the row with this model's primary key when it exists, else inserts it.
     */
    public boolean save() {
        return getModelAdapter().save(this);
    }

    /**
     * Deletes the row with this model's primary key.
     */
    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    public ModelAdapter getModelAdapter() {
        if (modelAdapter == null) {
            modelAdapter = FlowManager.getModelAdapter(getClass());
        }
        return modelAdapter;
    }
}
