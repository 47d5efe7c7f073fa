/*
 * Migration that adds a TEXT column named type to the NewReadBean table; onPreMigrate queues the
 * column before the migration runs.
 */
package com.garneren.bussnesscommon.service;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class NewReadBeanColumns {
    public static class TypeColumnSetup extends AlterTableMigration<NewReadBean> {


        public TypeColumnSetup(Class<NewReadBean> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "type");
        }
    }


}
