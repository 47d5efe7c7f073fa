package com.garneren.business.ecardbag.presenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The e-card presenters' requests, cleared when their page goes.
 */
public interface Presenter {

    CompositeDisposable disposables = new CompositeDisposable();
}
