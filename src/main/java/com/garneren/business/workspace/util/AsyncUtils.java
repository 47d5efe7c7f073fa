package com.garneren.business.workspace.util;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an action on the io scheduler and delivers its values to a callback on the main thread.
 */
public class AsyncUtils {

    /**
     * @param transformer usually a lifecycle binding (bindUntilEvent), so results that arrive after
     *                    the bound event are dropped
     * @return the subscription, for the caller to dispose with its other work
     */
    public static <T> Disposable asyncCall(ObservableTransformer<T, T> transformer,
                                           final AsyncAction<T> action,
                                           final AsyncCallback<T> callback) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                action.onAction(emitter);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        callback.onCallback(t);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * Work that asyncCall runs off the main thread. Each value handed to the emitter reaches the
     * AsyncCallback on the main thread; the call completes when onAction returns.
     */
    public abstract static class AsyncAction<T> {

        protected abstract void onAction(ObservableEmitter<T> emitter) throws Exception;

        /**
         * Emits value unless it is null (RxJava carries no nulls), e.g. an absent cache entry.
         */
        protected void onNextNotNull(ObservableEmitter<T> emitter, T value) {
            if (value != null) {
                emitter.onNext(value);
            }
        }
    }

    /**
     * Receives, on the main thread, each value an AsyncAction emits, or the error that ended it.
     */
    public abstract static class AsyncCallback<T> {

        protected abstract void onCallback(T t) throws Exception;

        protected void onError(Throwable throwable) {
            Log.e("AsyncUtils", "async call failed", throwable);
        }
    }
}
