/*
 * Binds the load-more footer to a concrete layout and the ids of its loading, failed and end
 * views, which the base class shows or hides by state.
 */
package com.garneren.lib.adapter.recycler.loadmore;

import com.garneren.business.ewallet.R;

public final class LoadMoreFooter extends LoadMoreFooterBase {

    @Override
    public int getLayoutId() {
        return R.layout.ewallet_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
