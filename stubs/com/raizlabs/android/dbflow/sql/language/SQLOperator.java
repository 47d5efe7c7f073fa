/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), sql.language.SQLOperator: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

/**
 * A condition of a WHERE clause.
 */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder queryBuilder);
}
