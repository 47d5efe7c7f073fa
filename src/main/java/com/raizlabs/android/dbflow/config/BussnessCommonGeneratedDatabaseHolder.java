package com.raizlabs.android.dbflow.config;

import com.garneren.bussnesscommon.service.NewReadBean;
import com.garneren.bussnesscommon.service.NewReadBeanAdapter;
import com.garneren.bussnesscommon.service.NewReadBeanColumns;
import com.garneren.bussnesscommon.service.ServiceReadBeanAdapter;
import com.garneren.lib.search.db.SearchSourceItemAdapter;


/**
 * Database holder of the BussnessCommon module, the class DBFlow's annotation processor
 * generates for it: the type converters and the read-record database holding the NewReadBean and
 * ServiceReadBean tables, and the SearchSourceItem table whose sources ReadRecordManager lists for
 * TangramClickRecorder. ReadRecordManager.init hands it to FlowManager.
 */
public final class BussnessCommonGeneratedDatabaseHolder extends DatabaseHolder {

    public BussnessCommonGeneratedDatabaseHolder() {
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
