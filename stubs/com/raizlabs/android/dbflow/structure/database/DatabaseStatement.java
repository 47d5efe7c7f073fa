/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), structure.database.DatabaseStatement: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure.database;

/**
 * A compiled statement; positions are 1-based.
 */
public interface DatabaseStatement {

    long executeUpdateDelete();

    long executeInsert();

    long simpleQueryForLong();

    void close();

    void bindStringOrNull(int index, String s);

    void bindNumberOrNull(int index, Number number);
}
