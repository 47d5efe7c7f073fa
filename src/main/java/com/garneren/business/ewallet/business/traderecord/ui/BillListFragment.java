/*
 * Base for bill list pages that wires a layout, a presenter and two setup hooks into the
 * fragment's view lifecycle. The layout is inflated in onCreateView. In onViewCreated the
 * presenter is created and attached before initViews and then initData run, and onDestroyView
 * detaches it. The loading indicators do nothing here.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;

/**
 * A bill list page: its layout, views and presenter like the wallet's pages (initViews, then
 * initData with the arguments).
 */
public abstract class BillListFragment extends Fragment implements BaseView {

    protected BasePresenter presenter;
    private View root;

    protected abstract BasePresenter createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData(Bundle bundle);

    /**
     * An order's detail changed.
     */
    public void onEvent(OrderDetailResult event) {
    }

    /**
     * Looks up views in this fragment's own inflated layout, so it works only after onCreateView
     * has set root.
     */
    public View findViewById(int id) {
        return root.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh presenter is made on each view creation, so a view recreated after a back-stack
        // return gets a newly attached presenter.
        presenter = createPresenter();
        presenter.attachView(this);
        initViews();
        // initData always gets a bundle: an empty one when no arguments were set.
        initData(getArguments() != null ? getArguments() : new Bundle());
    }

    @Override
    public void onDestroyView() {
        presenter.detachView(false);
        super.onDestroyView();
    }

    @Override
    public void showLoading(String tag) {
    }

    @Override
    public void dismissLoading() {
    }
}
