/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), config.DatabaseHolder: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.a.a_2;
import com.raizlabs.android.dbflow.a.b;
import com.raizlabs.android.dbflow.a.c;
import com.raizlabs.android.dbflow.a.d;
import com.raizlabs.android.dbflow.a.e;
import com.raizlabs.android.dbflow.a.f;
import com.raizlabs.android.dbflow.a.g;
import com.raizlabs.android.dbflow.a.h;
import com.raizlabs.android.dbflow.a.i;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the generated *GeneratedDatabaseHolder classes: a module's database definitions, the
 * table-to-database lookup and the type converters. h is DBFlow's TypeConverter (its obfuscated
 * name in the tree's com.raizlabs.android.dbflow.a package).
 */
public abstract class DatabaseHolder {

    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();
    protected final Map<String, DatabaseDefinition> databaseNameMap = new HashMap<>();
    protected final Map<Class<?>, DatabaseDefinition> databaseClassLookupMap = new HashMap<>();
    protected final Map<Class<?>, h> typeConverters = new HashMap<>();

    protected DatabaseHolder() {
        // DBFlow's built-in type converters (the tree's com.raizlabs.android.dbflow.a classes), keyed by the
        // exact class of a value put into a query.
        typeConverters.put(BigDecimal.class, new a_2());
        typeConverters.put(BigInteger.class, new b());
        typeConverters.put(Boolean.class, new c());
        typeConverters.put(Calendar.class, new d());
        typeConverters.put(GregorianCalendar.class, new d());
        typeConverters.put(Character.class, new e());
        typeConverters.put(Date.class, new f());
        typeConverters.put(java.sql.Date.class, new g());
        typeConverters.put(UUID.class, new i());
    }

    public h getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseClassLookupMap.get(databaseClass);
    }

    public DatabaseDefinition getDatabase(String databaseName) {
        return databaseNameMap.get(databaseName);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(databaseNameMap.values());
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
        databaseNameMap.put(databaseDefinition.getDatabaseName(), databaseDefinition);
        databaseClassLookupMap.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }
}
