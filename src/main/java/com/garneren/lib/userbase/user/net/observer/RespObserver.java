package com.garneren.lib.userbase.user.net.observer;

import com.garneren.lib.net.ExceptionHandler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: the result at onSuccess, a failure as its message at onError(String).
 */
public class RespObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onError(ExceptionHandler.handleException(e));
    }

    public void onError(String msg) {
    }
}
