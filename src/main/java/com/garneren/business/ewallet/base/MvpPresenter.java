package com.garneren.business.ewallet.base;

/**
 * A presenter of one view type V; getView is null once detached.
 */
public class MvpPresenter<V extends BaseView> extends BasePresenter {

    private V view;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        this.view = (V) view;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        onViewDetached(retainInstance);
        onDestroy(!retainInstance);
        view = null;
    }

    /**
     * Hook: the view is about to go.
     */
    public void onViewDetached(boolean retainInstance) {
    }

    /**
     * Hook: the page is destroyed (isFinish: for good).
     */
    public void onDestroy(boolean isFinish) {
    }
}
