/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), structure.ModelAdapter: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps one model class to its table: the generated (here hand-written) subclasses give the SQL
 * texts and bind or read the columns; save and delete run them (DBFlow's ModelSaver).
 */
public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    /**
     * @return The table name, quoted with backticks.
     */
    public abstract String getTableName();

    public abstract TModel newInstance();

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    /**
     * Binds the columns in INSERT order at positions start + 1 onwards.
     */
    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    protected abstract String getInsertStatementQuery();

    protected abstract String getUpdateStatementQuery();

    protected abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public TModel loadFromCursor(FlowCursor cursor) {
        TModel model = newInstance();
        loadFromCursor(cursor, model);
        return model;
    }

    /**
     * Updates the row when exists() finds it and the update changes a row, otherwise inserts.
     */
    public synchronized boolean save(TModel model) {
        DatabaseWrapper wrapper = databaseDefinition.getWritableDatabase();
        DatabaseStatement insertStatement = wrapper.compileStatement(getInsertStatementQuery());
        DatabaseStatement updateStatement = wrapper.compileStatement(getUpdateStatementQuery());
        try {
            boolean exists = exists(model, wrapper);
            if (exists) {
                bindToUpdateStatement(updateStatement, model);
                exists = updateStatement.executeUpdateDelete() != 0;
            }
            if (!exists) {
                bindToInsertStatement(insertStatement, model, 0);
                exists = insertStatement.executeInsert() > -1;
            }
            return exists;
        } finally {
            updateStatement.close();
            insertStatement.close();
        }
    }

    public synchronized boolean delete(TModel model) {
        DatabaseStatement deleteStatement = databaseDefinition.getWritableDatabase()
                .compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(deleteStatement, model);
            return deleteStatement.executeUpdateDelete() != 0;
        } finally {
            deleteStatement.close();
        }
    }
}
