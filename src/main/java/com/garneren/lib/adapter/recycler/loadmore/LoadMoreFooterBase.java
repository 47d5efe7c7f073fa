/*
 * Keeps the load-more footer's state and shows at most one of its loading, fail and end views to
 * match it. Callers set the state, then call updateViews with the footer's holder. Subclasses
 * supply the layout and ids, and an end id of 0 means the footer has no end view: it is never
 * toggled and isAtEnd reports true.
 */
package com.garneren.lib.adapter.recycler.loadmore;

import com.garneren.lib.adapter.recycler.ItemViewHolder;

/**
 * 加载的时候各种视图
 */
public abstract class LoadMoreFooterBase {

    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_END = 4;

    /**
     * A new footer starts idle, with all three views hidden once updated.
     */
    private int state = STATE_IDLE;
    private boolean noMoreData = false;

    /**
     * Any int is accepted; values outside the four constants make updateViews change nothing.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getFailViewId();

    protected abstract int getEndViewId();

    /**
     * Each known state sets all three views. For example, STATE_FAIL hides the loading and end
     * views and shows the fail view.
     */
    public void updateViews(ItemViewHolder holder) {
        switch (state) {
            case STATE_LOADING:
                setLoadingVisible(holder, true);
                setFailVisible(holder, false);
                setEndVisible(holder, false);
                break;
            case STATE_FAIL:
                setLoadingVisible(holder, false);
                setFailVisible(holder, true);
                setEndVisible(holder, false);
                break;
            case STATE_END:
                setLoadingVisible(holder, false);
                setFailVisible(holder, false);
                setEndVisible(holder, true);
                break;
            case STATE_IDLE:
                setLoadingVisible(holder, false);
                setFailVisible(holder, false);
                setEndVisible(holder, false);
                break;
            default:
                break;
        }
    }

    private void setLoadingVisible(ItemViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void setFailVisible(ItemViewHolder holder, boolean visible) {
        holder.setVisible(getFailViewId(), visible);
    }

    private void setEndVisible(ItemViewHolder holder, boolean visible) {
        int id = getEndViewId();
        // An id of 0 marks a footer without an end view, so there is nothing to toggle.
        if (id != 0) {
            holder.setVisible(id, visible);
        }
    }

    public final void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public final boolean isAtEnd() {
        // True when there is no end view, or once setNoMoreData(true) was called. For example, an
        // end id of 0 gives true even while noMoreData is false.
        return getEndViewId() == 0 || noMoreData;
    }

    @Deprecated
    public boolean isNoMoreData() {
        // Unlike isAtEnd, ignores whether an end view exists.
        return noMoreData;
    }


}
