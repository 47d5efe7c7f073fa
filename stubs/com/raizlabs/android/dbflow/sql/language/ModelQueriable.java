/*
 * Stand-in for DBFlow 4.x (Raizlabs DBFlow, dbflow-core/dbflow), sql.language.ModelQueriable: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, running real SQL on Android's android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

import java.util.List;

/**
 * A query whose rows load into models of the table class.
 */
public interface ModelQueriable<TModel> extends Query {

    Class<TModel> getTable();

    List<TModel> queryList();

    TModel querySingle();
}
