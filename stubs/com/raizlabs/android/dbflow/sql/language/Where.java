/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), sql.language.Where: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

/**
 * A From with a WHERE clause of conditions joined by AND.
 */
public class Where<TModel> extends BaseModelQueriable<TModel> {

    private final From<TModel> from;

    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause();

    Where(From<TModel> from, SQLOperator... conditions) {
        super(from.getTable());
        this.from = from;
        operatorGroup.andAll(conditions);
    }

    @Override
    protected Query getQueryBuilderBase() {
        return from.getQueryBuilderBase();
    }

    @Override
    public String getQuery() {
        String query = from.getQuery();
        if (operatorGroup.size() > 0) {
            query += " WHERE " + operatorGroup.getQuery();
        }
        return query;
    }
}
