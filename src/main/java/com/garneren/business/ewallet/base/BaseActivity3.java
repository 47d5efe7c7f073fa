package com.garneren.business.ewallet.base;

import android.support.v4.app.FragmentActivity;

/**
 * A wallet page with a presenter: made by createPresenter (or providePresenter, getPresenter)
 * before the views are built, attached to the page, detached when the page is destroyed.
 */
public abstract class BaseActivity3<P extends BasePresenter> extends BaseActivity2 implements BaseView {

    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    void onCreatePresenter() {
        BasePresenter p = createPresenter();
        if (p == null) {
            p = providePresenter();
        }
        if (p == null) {
            p = getPresenter();
        }
        presenter = (P) p;
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter providePresenter() {
        return null;
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView(!isFinishing());
        }
        super.onDestroy();
    }
}
