package com.raizlabs.android.dbflow.config;

import com.pingan.smt.servicepool.net.data.ServicePoolBeanAdapter;


/**
 * Database holder of the servicepool module, the class DBFlow's annotation processor generates for
 * it: the type converters and the service-pool database holding the ServicePoolBean table.
 * ServicePoolManager.init hands it to FlowManager.
 */
public final class servicepoolGeneratedDatabaseHolder extends DatabaseHolder {

    public servicepoolGeneratedDatabaseHolder() {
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
