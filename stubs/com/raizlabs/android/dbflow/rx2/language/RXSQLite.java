/*
 * Stand-in for DBFlow 4.x rx2 support (Raizlabs DBFlow, dbflow-rx2), rx2.language.RXSQLite: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, on RxJava 2.
 */
package com.raizlabs.android.dbflow.rx2.language;

import com.raizlabs.android.dbflow.sql.language.ModelQueriable;

/**
 * Wraps queries so they run as RxJava sources.
 */
public class RXSQLite {

    public static <TModel> RXModelQueriable<TModel> rx(ModelQueriable<TModel> modelQueriable) {
        return new RXModelQueriable<>(modelQueriable);
    }
}
