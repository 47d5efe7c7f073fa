/*
 * Generic callback that receives either a typed result or an error code with a message.
 */
package com.garneren.business.enterprise.services.callback;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onError(String errorCode,String message);
}
