/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), sql.language.SQLite: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

/**
 * Starts the query builders.
 */
public class SQLite {

    /**
     * @return SELECT * (all columns).
     */
    public static Select select() {
        return new Select("*");
    }

    /**
     * @return SELECT COUNT(*).
     */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }

    public static Delete delete() {
        return new Delete();
    }
}
