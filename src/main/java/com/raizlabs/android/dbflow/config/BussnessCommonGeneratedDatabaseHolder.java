package com.raizlabs.android.dbflow.config;

import com.garneren.bussnesscommon.service.NewReadBean;
import com.garneren.bussnesscommon.service.NewReadBeanAdapter;
import com.garneren.bussnesscommon.service.NewReadBeanColumns;
import com.garneren.bussnesscommon.service.ServiceReadBeanAdapter;
import com.garneren.lib.search.db.SearchSourceItemAdapter;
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
 * Database holder of the BussnessCommon module, the class DBFlow's annotation processor
 * generates for it: the type converters and the read-record database holding the NewReadBean and
 * ServiceReadBean tables, and the SearchSourceItem table whose sources ReadRecordManager lists for
 * TangramClickRecorder. ReadRecordManager.init hands it to FlowManager.
 */
public final class BussnessCommonGeneratedDatabaseHolder extends DatabaseHolder {

    public BussnessCommonGeneratedDatabaseHolder() {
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
        new ReadRecordDatabase(this);
    }

    /**
     * The read-record database (file ReadRecordDatabase.db). Version 2 is the one whose
     * NewReadBean table gained the type column; an older file is brought up by
     * NewReadBeanColumns.TypeColumnSetup.
     */
    static final class ReadRecordDatabase extends DatabaseDefinition {

        ReadRecordDatabase(DatabaseHolder holder) {
            addModelAdapter(new NewReadBeanAdapter(this), holder);
            addModelAdapter(new ServiceReadBeanAdapter(this), holder);
            addModelAdapter(new SearchSourceItemAdapter(this), holder);
            addMigration(2, new NewReadBeanColumns.TypeColumnSetup(NewReadBean.class));
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            return ReadRecordDatabase.class;
        }

        @Override
        public String getDatabaseName() {
            return "ReadRecordDatabase";
        }

        @Override
        public int getDatabaseVersion() {
            return 2;
        }
    }
}
