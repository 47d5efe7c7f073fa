/*
 * Screen that only inflates its own layout; its data and view setup hooks contain no code.
 */
package com.garneren.business.ewallet.business.home.ui;

import android.os.Bundle;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;

public class TransPartActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_transpart_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }
}
