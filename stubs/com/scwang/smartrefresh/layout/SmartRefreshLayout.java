/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout, not served on Maven
 * Central): only the members the app calls, as a plain pull-to-refresh layout.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view. A pull down from the content's top (longer than a quarter of the
 * layout's height, or 100 px) refreshes; a pull up at the content's end loads more. The header
 * shows while refreshing and the footer while loading, until finishRefresh / finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    /**
     * Stored but never read in this stub, so reaching the content's end never starts a load by
     * itself, unlike SmartRefreshLayout, which by default loads more when the content scrolls to
     * its end.
     */
    private boolean enableAutoLoadmore = true;
    private boolean enableLoadmoreWhenContentNotFull = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        header.getView().setVisibility(GONE);
        addView(header.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        footer.getView().setVisibility(GONE);
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.onLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        if (enable) {
            noMoreData = false;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        this.enableAutoLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enable) {
        this.enableLoadmoreWhenContentNotFull = enable;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadmore() {
        return enableLoadmore && !noMoreData;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        // Only hides the header view, as autoRefresh only shows it. SmartRefreshLayout also drags
        // and animates the content and passes each state change to the header, which this stub
        // never does.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                if (header != null) {
                    header.getView().setVisibility(GONE);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (footer != null) {
                    footer.getView().setVisibility(GONE);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        // Only blocks further loads. Unlike SmartRefreshLayout, this stub does not tell the footer
        // that no more data is left.
        noMoreData = true;
        return finishLoadmore(0);
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadmore() {
        if (!isEnableLoadmore() || refreshing || loading) {
            return false;
        }
        loading = true;
        if (footer != null) {
            footer.getView().setVisibility(VISIBLE);
        }
        if (onLoadmoreListener != null) {
            onLoadmoreListener.onLoadmore(this);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            View content = content();
            if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                return true;
            }
            if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            float pull = Math.max(100, getHeight() / 4f);
            if (dy >= pull) {
                autoRefresh();
            } else if (-dy >= pull && (enableLoadmoreWhenContentNotFull || canScrollContent())) {
                autoLoadmore();
            }
        }
        return true;
    }

    private boolean canScrollContent() {
        View content = content();
        return content != null && (content.canScrollVertically(1) || content.canScrollVertically(-1));
    }
}
