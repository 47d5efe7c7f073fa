/*
 * Fetches one page of the member's trades and hands it to the view, or reports the failure through
 * showError. Each date bound falls back to its base value only when null: with startTime null and
 * baseStartTime set, the query uses baseStartTime.
 */
package com.garneren.business.ewallet.business.traderecord.presenter;

import com.garneren.business.ewallet.base.MvpPresenter;
import com.garneren.business.ewallet.business.traderecord.api.TradeRecordApi;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordView;
import com.garneren.lib.net.response.ApiErrorCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Loads a page of trades: from startTime (else the range's start) to endTime (else the range's
 * end), with the keyword.
 */
public class TradeRecordPresenter extends MvpPresenter<TradeRecordView> {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * pageIndex is sent as pageNum unchanged; the fallback works per bound, so a set endTime still
     * wins over baseEndTime while a null startTime falls back.
     */
    public void loadRecords(String memberNo, String startTime, String baseStartTime, int pageIndex, int pageSize,
                            String endTime, String baseEndTime, String keyword) {
        disposables.add(TradeRecordApi.query(memberNo, startTime != null ? startTime : baseStartTime,
                endTime != null ? endTime : baseEndTime, keyword, pageIndex, pageSize)
                .subscribe(new Consumer<TradeRecordApi.Page>() {
                    @Override
                    public void accept(TradeRecordApi.Page page) {
                        // hasMore is passed on straight from the server together with the page's
                        // list.
                        getView().showRecords(page.list, page.hasMore);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        getView().showError(code, msg);
                    }
                }));
    }

    @Override
    public void onViewDetached(boolean retainInstance) {
        // Cancels pending queries on detach; clear keeps the container usable for later loads.
        disposables.clear();
    }
}
