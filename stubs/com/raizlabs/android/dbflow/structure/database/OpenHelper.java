/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), structure.database.OpenHelper: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.structure.database;

/**
 * Opens and closes a database definition's SQLite file.
 */
public interface OpenHelper {

    /**
     * @return The open database, opening (and creating or upgrading) the file when it is closed.
     */
    DatabaseWrapper getDatabase();

    void closeDB();
}
