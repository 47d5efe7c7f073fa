/*
 * Screen for a payment in progress: getLayoutId supplies the layout, initViews looks up its
 * container, toolbar, loading icon and loading text, and no presenter is attached.
 */
package com.garneren.business.ewallet.business.pay.verifycode;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.lib.widget.toolbar.PascToolbar;

public class PayingView extends BaseEwalletView {

    private LinearLayout containerLayout;
    private PascToolbar toolbar;
    private ImageView loadingIcon;
    private TextView loadingText;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_paying_view;
    }

    @Override
    protected void initViews() {
        // These lookups need the layout already in place; an id missing from it leaves the field
        // null.
        containerLayout = (LinearLayout) this.findViewById(R.id.ewallet_send_verify_code_view_contain_ll);
        toolbar = this.findViewById(R.id.ewallet_paying_view_toolbar);
        loadingIcon = this.findViewById(R.id.ewallet_paying_view_loading_iv);
        loadingText = this.findViewById(R.id.ewallet_paying_view_loading_tv);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this view has no presenter to call.
        return null;
    }
}
