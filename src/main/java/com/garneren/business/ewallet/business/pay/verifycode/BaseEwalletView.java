/*
 * Base for a pay-screen step that lives inside a container of a host activity instead of being an
 * activity itself. attach inflates the layout, creates the optional presenter and lets the
 * subclass bind its views. detach releases the presenter and removes the layout. The loading
 * methods do nothing unless a subclass overrides them.
 */
package com.garneren.business.ewallet.business.pay.verifycode;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.BaseView;

/**
 * A step of the pay screen: attach inflates its layout into the screen's container, makes its
 * presenter (if any) and binds its views; detach lets the presenter go.
 */
public abstract class BaseEwalletView implements BaseView {

    protected BasePresenter presenter;
    private FragmentActivity activity;
    private View root;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract BasePresenter createPresenter();

    /**
     * Order matters. The activity is stored first so getActivity works. The presenter is attached
     * before initViews, so listeners bound there can already use it. The layout is inflated
     * without attaching, then added by hand.
     */
    public View attach(FragmentActivity activity, ViewGroup container) {
        this.activity = activity;
        root = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        container.addView(root);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initViews();
        return root;
    }

    /**
     * Only valid after attach, because root comes from attach.
     */
    public void detach() {
        if (presenter != null) {
            presenter.detachView(false);
        }
        ((ViewGroup) root.getParent()).removeView(root);
    }

    /**
     * Searches only this step's layout. The unchecked cast means a wrong target type fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) root.findViewById(id);
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * No-op by default.
     */
    @Override
    public void showLoading(String tag) {
    }

    @Override
    public void dismissLoading() {
    }
}
