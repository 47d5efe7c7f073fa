/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), config.DatabaseDefinition: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowSQLiteOpenHelper;
import com.raizlabs.android.dbflow.structure.database.OpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One database: its tables (model adapters), migrations by version and the open helper that
 * creates, upgrades and opens the SQLite file. Subclassed by the generated *_Database classes.
 */
public abstract class DatabaseDefinition {

    private final Map<Integer, List<Migration>> migrationMap = new HashMap<>();

    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();

    private Context context;

    private OpenHelper openHelper;

    private boolean isResetting = false;

    /**
     * @return The class annotated with @Database this definition was generated from.
     */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public String getDatabaseExtensionName() {
        return ".db";
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + getDatabaseExtensionName();
    }

    /**
     * A new context (the application of a new process, under the test host) drops the helper
     * opened through the old one.
     */
    synchronized void setContext(Context context) {
        if (openHelper != null && this.context != context) {
            openHelper.closeDB();
            openHelper = null;
        }
        this.context = context;
    }

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrationMap.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrationMap.put(version, list);
        }
        list.add(migration);
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public Map<Integer, List<Migration>> getMigrations() {
        return migrationMap;
    }

    public synchronized OpenHelper getHelper() {
        if (openHelper == null) {
            openHelper = new FlowSQLiteOpenHelper(context, this);
        }
        return openHelper;
    }

    public DatabaseWrapper getWritableDatabase() {
        return getHelper().getDatabase();
    }

    /**
     * Closes the database, deletes its file through the given context and opens it afresh, so
     * every table is created again empty.
     */
    public synchronized void reset(Context context) {
        if (!isResetting) {
            isResetting = true;
            getHelper().closeDB();
            context.deleteDatabase(getDatabaseFileName());
            openHelper = null;
            isResetting = false;
            getHelper().getDatabase();
        }
    }
}
