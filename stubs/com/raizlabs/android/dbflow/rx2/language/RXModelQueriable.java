/*
 * Stand-in for DBFlow 4.x rx2 support (Raizlabs DBFlow, dbflow-rx2), rx2.language.RXModelQueriable: DBFlow is not served on Maven Central,
 * so this rewrites only the members the app calls, on RxJava 2.
 */
package com.raizlabs.android.dbflow.rx2.language;

import com.raizlabs.android.dbflow.sql.language.ModelQueriable;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * A query that runs when its Single is subscribed to, on the subscribing scheduler.
 */
public class RXModelQueriable<TModel> {

    private final ModelQueriable<TModel> modelQueriable;

    RXModelQueriable(ModelQueriable<TModel> modelQueriable) {
        this.modelQueriable = modelQueriable;
    }

    public Single<List<TModel>> queryList() {
        return Single.fromCallable(new Callable<List<TModel>>() {
            @Override
            public List<TModel> call() throws Exception {
                return modelQueriable.queryList();
            }
        });
    }
}
