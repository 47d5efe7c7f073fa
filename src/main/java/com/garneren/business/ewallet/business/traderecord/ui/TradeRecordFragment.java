/*
 * Shows a member's trade records as a paged list with pull-to-refresh, load-more, time filters and
 * keyword search. Filter, search, retry, refresh and load-more all go through requestRecords,
 * which stores whether the call is a refresh and asks TradeRecordPresenter for one page. The
 * presenter answers through showRecords or showError, and both use that stored flag to decide
 * whether to replace or append the list. The filter fields are shared across calls and are sent
 * with every request. initData uses the adapter built in initViews, so it needs initViews to have
 * run first.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;
import com.garneren.business.ewallet.business.traderecord.adapter.TradeRecordAdapter;
import com.garneren.business.ewallet.business.traderecord.model.response.TradeRecordItem;
import com.garneren.business.ewallet.business.traderecord.presenter.TradeRecordPresenter;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordFilterListener;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordView;
import com.garneren.business.ewallet.business.util.YearMonthUtils;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.business.ewallet.common.customview.LoadMoreView;
import com.garneren.business.ewallet.common.customview.MySwipeRefreshLayout;
import com.garneren.business.ewallet.common.customview.OnTryClickListener;
import com.garneren.business.ewallet.common.customview.StatusView;
import com.garneren.lib.adapter.recycler.BaseRecyclerAdapter;
import com.garneren.lib.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeRecordFragment extends BillListFragment implements TradeRecordFilterListener, TradeRecordView {

    /**
     * Used both as the request size and as the end test: a page shorter than this means there are
     * no more pages.
     */
    private final int pageSize = 20;
    private final int firstPageIndex = 0;
    /**
     * Index of the last page actually shown. It only changes in showRecords, so a failed load-more
     * asks for the same next page again.
     */
    private int pageIndex = 0;
    // 交易记录列表是否处于刷新状态
    private boolean isRefreshing = true;
    /**
     * Read from the bundle. When set, no request is sent while the keyword is empty.
     */
    private boolean isSearch = false;

    /**
     * Receives the date range forwarded by setDateRange.
     */
    private TradeRecordFilterListener filterListener;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and then
     * notified, never replaced.
     */
    private List<TradeRecordItem> records = new ArrayList<>();
    private TradeRecordAdapter adapter;
    LoadMoreView loadMoreView;

    private StatusView statusView;
    private MySwipeRefreshLayout refreshLayout;

    // 当前用户的memberNo
    private String memberNo;

    private String startTime;
    private String endTime;
    /**
     * Range set by setDateRange. The filter methods clear startTime and endTime but keep these,
     * and both are sent with each request.
     */
    private String baseStartTime;
    private String baseEndTime;
    private String searchKeyword;

    @Override
    public void setListener(TradeRecordFilterListener listener) {
        filterListener = listener;
    }

    @Override
    public void setSearchKeyword(String keyword) {
        // Repeating the same non-empty keyword does nothing. An empty keyword always passes,
        // clearing the list even though requestRecords then returns early in search mode.
        if (!StringUtils.isEmpty(keyword) && keyword.equals(searchKeyword)) {
            return;
        }
        // Emptying the list first makes requestRecords show the full-screen loading state instead
        // of the swipe indicator.
        records.clear();
        if (adapter != null) {
            adapter.notifyReset();
        }
        searchKeyword = keyword;
        // A keyword search drops both time filters.
        startTime = null;
        endTime = null;
        requestRecords(true, firstPageIndex);
    }

    @Override
    public void filterByStartTime(String startTime) {
        // Each filter clears the other two, so at most one of start time, end time and keyword is
        // active at a time.
        this.startTime = startTime;
        this.endTime = null;
        this.searchKeyword = null;
        requestRecords(true, firstPageIndex);
    }

    @Override
    public void filterByEndTime(String endTime) {
        this.startTime = null;
        this.searchKeyword = null;
        this.endTime = endTime;
        requestRecords(true, firstPageIndex);
    }

    @Override
    public void resetFilter() {
        this.startTime = null;
        this.searchKeyword = null;
        this.endTime = null;
        requestRecords(true, firstPageIndex);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createTradeRecordPresenter();
    }

    /**
     * requestRecords casts the presenter to TradeRecordPresenter, so an override must still return
     * one.
     */
    protected TradeRecordPresenter createTradeRecordPresenter() {
        return new TradeRecordPresenter();
    }

    @Override
    protected void initViews() {
        statusView = (StatusView) findViewById(R.id.ewallet_pay_base_statusView);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.ewallet_pay_base_refreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ewallet_pay_base_recyclerView);

        // statusView switches between this refresh layout and its loading, empty and error states.
        statusView.setContentView(refreshLayout);
        adapter = new TradeRecordAdapter(getActivity(), records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadMoreView = new LoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        recyclerView.setAdapter(adapter);

        statusView.setEmptyContent(R.drawable.ewallet_pay_bill_empty, "没有相关账单信息");
        statusView.resetStatus();
        statusView.setTryListener(new OnTryClickListener() {
            @Override
            public void onTryClick() {
                requestRecords(true, firstPageIndex);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRecords(true, firstPageIndex);
            }
        });
        adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A page loaded during a pull-to-refresh would be thrown away, because the refresh
                // response clears the list, so the request is skipped.
                if (refreshLayout.isRefreshing()) {
                    // 如果当前处于刷新状态,直接设置到加载完毕
                    adapter.loadMoreComplete();
                    return;
                }
                // After page 0 is shown, the next load-more asks for page 1.
                int targetPageIndex = pageIndex + 1;
                requestRecords(false, targetPageIndex);
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                TradeRecordItem item = records.get(position);
                // The month-bill view turns the item's year-month into year and month for the
                // month bill. Any other click opens that order's detail.
                if (view.getId() == R.id.ewallet_pay_month_bill_tv) {
                    // 点击月账单
                    int[] dates = YearMonthUtils.parseYearMonth(item.getYearMonth());
                    EwalletRouter.Bill.openMonthBill(getActivity(), memberNo, dates[0], dates[1]);
                } else {
                    String payType = item.payType;
                    String orderNo = item.orderNo;
                    String bizType = item.bizType;
                    EwalletRouter.Bill.openOrderDetail(getActivity(), payType, orderNo, bizType);
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_base_recycler_include;
    }

    @Override
    protected void initData(Bundle bundle) {
        isSearch = bundle.getBoolean("searchFlag");
        // Falls back to the current account's memberNo when the bundle has none.
        memberNo = bundle.getString("memberNo", AccountManager.getInstance().getMemberNo());
        // 搜索的时候，不显示筛选和搜索框
        adapter.setFilterVisible(!isSearch);
        requestRecords(true, firstPageIndex);
    }

    @Override
    public void showRecords(List<TradeRecordItem> newRecords, final boolean hasMore) {
        // Stops both the swipe indicator and the load-more footer before the list changes.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();

        // reset pageIndex
        if (isRefreshing) {
            // A refresh replaces the list and goes back to page 0. A load-more only advances the
            // index now that its page has arrived.
            pageIndex = firstPageIndex;
            records.clear();
        } else {
            pageIndex++;
        }
        // Month grouping: if the list ends in month M and the new page starts in M, the new first
        // item's header and the old last item's footer are hidden. Month M then shows one header
        // and one month-bill footer.
        String lastYearMonth = null;
        if (records.size() > 0) {
            TradeRecordItem lastItem = records.get(records.size() - 1);
            lastYearMonth = lastItem.getYearMonth();
        }
        // 必须保证非空，否则会导致crash
        if (newRecords.size() > 0 && !StringUtils.isEmpty(lastYearMonth)) {
            TradeRecordItem firstItem = newRecords.get(0);
            // 如果第一个item与前面的item是同一个年月
            if (lastYearMonth.equals(firstItem.getYearMonth())) {
                // 隐藏它的header，只显示当前月的最后一个item的月账单
                firstItem.showHeader = false;
                records.get(records.size() - 1).showFooter = false;
            }
        }

        records.addAll(newRecords);
        // A short page ends paging. Example: a refresh that returns 12 items disables load-more
        // and shows no-more-data. A third page that returns 5 items, for 45 in total, also
        // disables load-more but leaves the no-more flag off.
        if (newRecords.size() < pageSize) {

            if (records.size() < pageSize) {
                loadMoreView.setNoMoreData(true);
                adapter.setLoadMoreEnabled(false);
            } else {
                loadMoreView.setNoMoreData(false);
                adapter.setLoadMoreEnabled(false);
            }
        } else {
            // A full page keeps load-more available for pageIndex + 1.
            loadMoreView.setNoMoreData(false);
            adapter.loadMoreComplete();
        }

        adapter.notifyDataSetChanged();
        // An empty result shows the empty content set in initViews.
        if (records.size() > 0) {
            statusView.showContent();
        } else {
            statusView.showEmpty();
        }
    }

    @Override
    public void showError(String head, String msg) {
        refreshLayout.setRefreshing(false);
        // With records on screen, a failed refresh shows a toast and keeps the list, and a failed
        // load-more marks the footer as failed. With no records, the error view appears, and its
        // retry reloads page 0.
        if (records.size() > 0) {
            if (isRefreshing) {
                ToastUtils.showToast(R.string.ewallet_toast_network_error_and_retry);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreFail();
            }
        } else {
            statusView.showError();
        }
    }

    @Override
    public void onEvent(OrderDetailResult event) {

    }

    /**
     * 请求页面的账单信息
     *
     * @param refresh true 刷新，false 加载更多
     * @param index   请求的页码
     */
    void requestRecords(boolean refresh, int index) {
        // In search mode with no keyword the call returns before isRefreshing is set, so the view
        // states are left unchanged.
        if (isSearch) {
            if (StringUtils.isEmpty(searchKeyword)) {
                return;
            }
        }
        /* 保存当前列表是否是刷新状态 */
        isRefreshing = refresh;

        // An empty list shows full-screen loading and a refresh of a filled list shows the swipe
        // indicator. A load-more relies on the adapter's footer.
        if (records.size() == 0) {
            statusView.showLoading();
        } else if (records.size() > 0 && refresh) {
            refreshLayout.showRefreshing();
        }

        ((TradeRecordPresenter) presenter).loadRecords(memberNo, startTime, baseStartTime,
                index, pageSize, endTime, baseEndTime, searchKeyword);
    }

    @Override
    public void setDateRange(String dateFrom, String dateTo) {
        // Sets both the base bounds and the active bounds, then forwards the range to the
        // listener. It sends no request itself.
        baseStartTime = dateFrom;
        startTime = dateFrom;

        baseEndTime = dateTo;
        endTime = dateTo;

        if (filterListener != null) {
            filterListener.setDateRange(dateFrom, dateTo);
        }
    }

}
