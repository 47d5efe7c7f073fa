package com.garneren.business.user.presenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The account presenters' requests, kept to be dropped when their page goes.
 */
public interface BasePresenter {

    CompositeDisposable disposables = new CompositeDisposable();
}
