/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), sql.language.property.Property: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A typed column of a model's table, used to build conditions.
 */
public class Property<T> implements IProperty<Property<T>> {

    private final Class<?> table;

    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return "`" + columnName + "`";
    }

    /**
     * @return The condition column = value.
     */
    public Operator<T> eq(T value) {
        return Operator.<T>op(getQuery()).eq(value);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
