package com.garneren.lib.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base fragment, like BaseActivity: onCreateView inflates the layout named by layoutResId, and
 * onInit runs once the view is created. A fragment that inflates its view itself returns 0 from
 * layoutResId.
 */
public abstract class BaseFragment extends RxFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = layoutResId();
        return layoutResId != 0 ? inflater.inflate(layoutResId, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInit(savedInstanceState);
    }

    /**
     * @return the fragment's layout, or 0 for none
     */
    protected abstract int layoutResId();

    /**
     * Called once the view is created.
     */
    protected abstract void onInit(Bundle savedInstanceState);
}
