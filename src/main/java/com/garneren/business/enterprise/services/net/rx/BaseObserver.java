/*
 * Gives Single subscribers empty default callbacks and splits every error into two hooks, one with
 * an int code and one with a string code, each getting the same ExceptionHandler message.
 */
package com.garneren.business.enterprise.services.net.rx;

import com.garneren.lib.net.ExceptionHandler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(T t) {

    }

    /**
     * Both hooks fire for each error, the int one first, so a subclass that overrides both handles
     * the error twice.
     */
    @Override
    public void onError(Throwable e) {
        int code = ExceptionHandler.getExceptionWithCode(e);
        String msg = ExceptionHandler.handleException(e);
        onError(code, msg);
        String code_v2 = ExceptionHandler.getExceptionV2WithCode(e);
        onV2Error(code_v2, msg);
    }

    public void onError(int code, String msg) {

    }

    public void onV2Error(String code, String msg) {

    }



}
