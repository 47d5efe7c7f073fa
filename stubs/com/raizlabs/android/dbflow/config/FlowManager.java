/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), config.FlowManager: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.InvalidDBConfiguration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point: init loads the generated database holders into one global holder; the lookups
 * find a table's database and model adapter there. Each database opens through the context of
 * the FlowConfig that loaded its holder (the app inits several modules, one of them with a
 * per-user context wrapper).
 */
public class FlowManager {

    private static final GlobalDatabaseHolder globalDatabaseHolder = new GlobalDatabaseHolder();

    private static final Map<Class<? extends DatabaseHolder>, DatabaseHolder> loadedModules = new HashMap<>();

    private static final class GlobalDatabaseHolder extends DatabaseHolder {

        private boolean initialized;

        void add(DatabaseHolder holder) {
            databaseDefinitionMap.putAll(holder.databaseDefinitionMap);
            databaseNameMap.putAll(holder.databaseNameMap);
            databaseClassLookupMap.putAll(holder.databaseClassLookupMap);
            typeConverters.putAll(holder.typeConverters);
            initialized = true;
        }
    }

    public static synchronized void init(FlowConfig flowConfig) {
        for (Class<? extends DatabaseHolder> holderClass : flowConfig.databaseHolders()) {
            if (loadedModules.containsKey(holderClass)) {
                // loaded before: its databases now open through this config's context
                for (DatabaseDefinition definition : loadedModules.get(holderClass).getDatabaseDefinitions()) {
                    definition.setContext(flowConfig.getContext());
                }
                continue;
            }
            DatabaseHolder holder;
            try {
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot load " + holderClass, e);
            }
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) {
                definition.setContext(flowConfig.getContext());
            }
            globalDatabaseHolder.add(holder);
            loadedModules.put(holderClass, holder);
        }
    }

    private static void checkDatabaseHolder() {
        if (!globalDatabaseHolder.initialized) {
            throw new IllegalStateException("The global database holder is not initialized. Ensure you call "
                    + "FlowManager.init() before accessing the database.");
        }
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        checkDatabaseHolder();
        DatabaseDefinition databaseDefinition = globalDatabaseHolder.getDatabase(databaseClass);
        if (databaseDefinition == null) {
            throw new InvalidDBConfiguration("Database: " + databaseClass.getName() + " is not a registered Database. "
                    + "Did you forget the @Database annotation?");
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        checkDatabaseHolder();
        DatabaseDefinition databaseDefinition = globalDatabaseHolder.getDatabaseForTable(table);
        if (databaseDefinition == null) {
            throw new InvalidDBConfiguration("Model object: " + table.getName() + " is not registered with a Database. "
                    + "Did you forget an annotation?");
        }
        return databaseDefinition;
    }

    public static <TModel> ModelAdapter<TModel> getModelAdapter(Class<TModel> modelClass) {
        ModelAdapter<TModel> modelAdapter = getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
        if (modelAdapter == null) {
            throw new InvalidDBConfiguration("Cannot find ModelAdapter for " + modelClass + ". Ensure the class is "
                    + "annotated with a table annotation.");
        }
        return modelAdapter;
    }

    public static TypeConverter getTypeConverterForClass(Class<?> objectClass) {
        checkDatabaseHolder();
        return globalDatabaseHolder.getTypeConverterForClass(objectClass);
    }
}
