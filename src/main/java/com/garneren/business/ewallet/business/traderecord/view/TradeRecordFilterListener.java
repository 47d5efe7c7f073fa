package com.garneren.business.ewallet.business.traderecord.view;

/**
 * The bill's filters: a keyword, from or to a date, or none; the date range the list keeps to.
 */
public interface TradeRecordFilterListener {
    void setListener(TradeRecordFilterListener listener);

    void setSearchKeyword(String keyword);

    void filterByStartTime(String startTime);

    void filterByEndTime(String endTime);

    void resetFilter();

    void setDateRange(String dateFrom, String dateTo);
}
