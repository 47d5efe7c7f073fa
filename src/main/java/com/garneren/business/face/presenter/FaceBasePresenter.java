package com.garneren.business.face.presenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the face presenters: the requests they start are held here.
 */
public interface FaceBasePresenter {
    CompositeDisposable disposables = new CompositeDisposable();
}
