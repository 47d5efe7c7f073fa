/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), sql.language.From: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;

/**
 * SELECT ... FROM `table` or DELETE FROM `table`.
 */
public class From<TModel> extends BaseModelQueriable<TModel> {

    private final Query queryBase;

    public From(Query queryBase, Class<TModel> table) {
        super(table);
        this.queryBase = queryBase;
    }

    @Override
    protected Query getQueryBuilderBase() {
        return queryBase;
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    @Override
    public String getQuery() {
        return queryBase.getQuery() + "FROM " + FlowManager.getModelAdapter(getTable()).getTableName();
    }
}
