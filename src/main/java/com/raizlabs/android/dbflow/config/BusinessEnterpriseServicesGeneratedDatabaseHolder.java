package com.raizlabs.android.dbflow.config;

import com.garneren.business.enterprise.services.net.databean.LUserBeanAdapter;
import com.garneren.business.enterprise.services.user.AppDatabase;
import com.raizlabs.android.dbflow.a.a_2;
import com.raizlabs.android.dbflow.a.b;
import com.raizlabs.android.dbflow.a.c;
import com.raizlabs.android.dbflow.a.d;
import com.raizlabs.android.dbflow.a.e;
import com.raizlabs.android.dbflow.a.f;
import com.raizlabs.android.dbflow.a.g;
import com.raizlabs.android.dbflow.a.i;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * Database holder of the BusinessEnterpriseServices module, the class DBFlow's annotation
 * processor generates for it: the type converters and AppDatabase holding the LUserBean table.
 * SessionManager.init hands it to FlowManager with a UserDbContext.
 */
public final class BusinessEnterpriseServicesGeneratedDatabaseHolder extends DatabaseHolder {

    public BusinessEnterpriseServicesGeneratedDatabaseHolder() {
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
        new AppDatabaseAppDatabase_Database(this);
    }

    /**
     * AppDatabase, version 1. Its file name is the bare database name with no extension:
     * UserDbContext matches the file names it is asked for against getDatabaseName() to put the
     * user id in front.
     */
    static final class AppDatabaseAppDatabase_Database extends DatabaseDefinition {

        AppDatabaseAppDatabase_Database(DatabaseHolder holder) {
            addModelAdapter(new LUserBeanAdapter(this), holder);
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            return AppDatabase.class;
        }

        @Override
        public String getDatabaseName() {
            return "AppDatabase";
        }

        @Override
        public String getDatabaseExtensionName() {
            return "";
        }

        @Override
        public int getDatabaseVersion() {
            return 1;
        }
    }
}
