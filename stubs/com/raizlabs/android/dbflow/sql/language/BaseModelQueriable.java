/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), sql.language.BaseModelQueriable: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.sqlite.SQLiteDoneException;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a query (From or Where) on the database of its table.
 */
public abstract class BaseModelQueriable<TModel> implements ModelQueriable<TModel> {

    private final Class<TModel> table;

    protected BaseModelQueriable(Class<TModel> table) {
        this.table = table;
    }

    @Override
    public Class<TModel> getTable() {
        return table;
    }

    /**
     * @return The SELECT or DELETE this query starts with.
     */
    protected abstract Query getQueryBuilderBase();

    private DatabaseWrapper getDatabase() {
        return FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    /**
     * @return Every row as a model, in the order SQLite returns them; empty when there are none.
     */
    @Override
    public List<TModel> queryList() {
        ModelAdapter<TModel> modelAdapter = FlowManager.getModelAdapter(table);
        List<TModel> list = new ArrayList<>();
        FlowCursor cursor = getDatabase().rawQuery(getQuery(), null);
        try {
            while (cursor.moveToNext()) {
                list.add(modelAdapter.loadFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * @return The first row as a model, or null when there is none.
     */
    @Override
    public TModel querySingle() {
        ModelAdapter<TModel> modelAdapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = getDatabase().rawQuery(getQuery(), null);
        try {
            return cursor.moveToFirst() ? modelAdapter.loadFromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return Whether the query's single long value (the count of a SELECT COUNT(*)) is above 0.
     */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        DatabaseStatement statement = databaseWrapper.compileStatement(getQuery());
        try {
            return statement.simpleQueryForLong() > 0;
        } catch (SQLiteDoneException e) {
            return false;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs the query without reading rows, e.g. a DELETE.
     */
    public void execute() {
        if (getQueryBuilderBase() instanceof Select) {
            getDatabase().rawQuery(getQuery(), null).close();
        } else {
            getDatabase().execSQL(getQuery());
        }
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
