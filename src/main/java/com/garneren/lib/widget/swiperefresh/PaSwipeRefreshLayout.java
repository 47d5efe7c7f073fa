package com.garneren.lib.widget.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a list: a pull past the trigger calls the listener's onRefresh, and the
 * page stops the spinner with setRefreshing(false).
 */
public class PaSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Whether letting go now would refresh.
         */
        void onPullEnable(boolean enable);
    }

    public PaSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    /**
     * Loading more on a push at the end of the list: this layout offers pull-to-refresh only, and
     * its pages turn loading more off.
     */
    public void setPushLoadMoreEnable(boolean enable) {
    }
}
