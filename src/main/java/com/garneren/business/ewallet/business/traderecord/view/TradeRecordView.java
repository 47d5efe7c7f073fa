/*
 * The callbacks a trade-record page receives: a loaded page of records with whether more follow,
 * or an error code and message.
 */
package com.garneren.business.ewallet.business.traderecord.view;

import com.garneren.business.ewallet.base.BaseView;
import com.garneren.business.ewallet.business.traderecord.model.response.TradeRecordItem;

import java.util.List;

public interface TradeRecordView extends BaseView {
    void showRecords(List<TradeRecordItem> records, boolean hasMore);

    void showError(String code, String msg);
}
