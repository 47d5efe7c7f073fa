package com.raizlabs.android.dbflow.config;

import com.pingan.smt.servicepool.net.data.ServicePoolBeanAdapter;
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
 * Database holder of the servicepool module, the class DBFlow's annotation processor generates for
 * it: the type converters and the service-pool database holding the ServicePoolBean table.
 * ServicePoolManager.init hands it to FlowManager.
 */
public final class servicepoolGeneratedDatabaseHolder extends DatabaseHolder {

    public servicepoolGeneratedDatabaseHolder() {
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
        new ServicePoolDatabase(this);
    }

    /**
     * The service-pool database (file ServicePoolDatabase.db), version 1.
     */
    static final class ServicePoolDatabase extends DatabaseDefinition {

        ServicePoolDatabase(DatabaseHolder holder) {
            addModelAdapter(new ServicePoolBeanAdapter(this), holder);
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            return ServicePoolDatabase.class;
        }

        @Override
        public String getDatabaseName() {
            return "ServicePoolDatabase";
        }

        @Override
        public int getDatabaseVersion() {
            return 1;
        }
    }
}
