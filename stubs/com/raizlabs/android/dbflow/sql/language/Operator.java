/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), sql.language.Operator: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * A column compared with a value. The value goes into the SQL text: converted by the registered
 * type converter for its class (DBFlow's TypeConverter), numbers as they are, anything else as
 * an escaped string literal.
 */
public class Operator<T> implements SQLOperator {

    public static <T> Operator<T> op(String columnName) {
        return new Operator<>(columnName);
    }

    private final String columnName;

    private String operation = "";

    private Object value;

    Operator(String columnName) {
        this.columnName = columnName;
    }

    public Operator<T> eq(T value) {
        operation = "=";
        this.value = value;
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder queryBuilder) {
        queryBuilder.append(columnName).append(operation).append(convertValueToString(value));
    }

    @SuppressWarnings("unchecked")
    public static String convertValueToString(Object value) {
        if (value == null) {
            return "NULL";
        }
        TypeConverter typeConverter = FlowManager.getTypeConverterForClass(value.getClass());
        if (typeConverter != null) {
            value = typeConverter.getDBValue(value);
            if (value == null) {
                return "NULL";
            }
        }
        if (value instanceof Number) {
            return String.valueOf(value);
        }
        if (value instanceof Enum) {
            return DatabaseUtils.sqlEscapeString(((Enum) value).name());
        }
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
