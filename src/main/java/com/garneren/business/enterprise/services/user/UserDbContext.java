/*
 * Wraps the application context so the DBFlow database for AppDatabase gets a per-user file. Name
 * lookups pass through getName, which prefixes only that database's name with the current userId.
 * SessionManager gives this context to FlowManager. switchUser closes the open database and
 * reopens it under a new id.
 */
package com.garneren.business.enterprise.services.user;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.io.File;

/**
 * Context that stores the user database under a per-user file name.
 */
public class UserDbContext extends ContextWrapper {

    public String userId;

    public UserDbContext(Context base) {
        // Wraps the application context rather than the given one, so it outlives any activity
        // passed in.
        super(base.getApplicationContext());
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName(String name) {
        // With userId "42" and a database named "users", the file becomes "42_users", and other
        // names pass through unchanged. While userId is still null, String.valueOf turns it into
        // "null_users".
        return FlowManager.getDatabase(AppDatabase.class).getDatabaseName().equals(name) ? String.format("%s_%s", String.valueOf(userId), name) :
                name;
    }

    public void switchUser(String userId) {
        // Order matters: the reset and close happen while the old id is cleared. Only after the
        // new id is set does getDatabase reopen, so the reopened file resolves to the new user's
        // name.
        setUserId("");
        DatabaseDefinition database = FlowManager.getDatabase(AppDatabase.class);
        database.reset(this);
        OpenHelper transaction = database.getHelper();
        transaction.closeDB();
        setUserId(String.valueOf(userId));
        transaction.getDatabase();
    }

    @Override public File getDatabasePath(String name) {
        return super.getDatabasePath(getName(name));
    }

    @Override public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return super.openOrCreateDatabase(getName(name), mode, factory);
    }

    @Override public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        return super.openOrCreateDatabase(getName(name), mode, factory, errorHandler);
    }

    /**
     * Returns this wrapper, so code that asks for the application context still gets the renamed
     * database paths.
     */
    @Override public Context getApplicationContext() {
        return this;
    }
}
