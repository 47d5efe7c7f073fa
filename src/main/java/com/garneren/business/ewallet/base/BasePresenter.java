package com.garneren.business.ewallet.base;

/**
 * A page's presenter: attached to the page's view when it is built, detached when it goes.
 */
public abstract class BasePresenter {

    public abstract void attachView(BaseView view);

    /**
     * retainInstance: the page is only being rebuilt, not finished.
     */
    public abstract void detachView(boolean retainInstance);
}
