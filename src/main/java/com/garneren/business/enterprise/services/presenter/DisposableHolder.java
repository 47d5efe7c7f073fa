/*
 * Holds one CompositeDisposable; as an interface field it is static, so every implementer shares
 * it.
 */
package com.garneren.business.enterprise.services.presenter;

import io.reactivex.disposables.CompositeDisposable;

public interface DisposableHolder {
    public CompositeDisposable disposables = new CompositeDisposable();
}
