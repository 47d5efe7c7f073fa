package com.raizlabs.android.dbflow.config;

import com.garneren.business.enterprise.services.net.databean.LUserBeanAdapter;
import com.garneren.business.enterprise.services.user.AppDatabase;


/**
 * Database holder of the BusinessEnterpriseServices module, the class DBFlow's annotation
 * processor generates for it: the type converters and AppDatabase holding the LUserBean table.
 * SessionManager.init hands it to FlowManager with a UserDbContext.
 */
public final class BusinessEnterpriseServicesGeneratedDatabaseHolder extends DatabaseHolder {

    public BusinessEnterpriseServicesGeneratedDatabaseHolder() {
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
