/*
 * Supplies the layout for the wallet lists' load-more footer and the ids of its loading, failed
 * and end views inside that layout; it holds no state of its own.
 */
package com.garneren.business.ewallet.common.customview;

import com.garneren.business.ewallet.R;
import com.garneren.lib.adapter.recycler.loadmore.LoadMoreFooterBase;

/**
 * The wallet lists' load-more footer: loading, failed (tap to retry), or the end.
 */
public class LoadMoreView extends LoadMoreFooterBase {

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
