/*
 * Hosts the bill's trade-record fragment, passing it the page's extras as arguments and, when a
 * dateFrom extra is present, that date range.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;

/**
 * The member's bill (EwalletRouter.BillRouter): the trade records, within a month when one is given.
 */
public class BillActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_bill_activity;
    }

    @Override
    protected CharSequence getTitleText() {
        return "账单";
    }

    @Override
    protected void initData(Bundle bundle) {
        TradeRecordFragment fragment = new TradeRecordFragment();
        fragment.setArguments(bundle);
        // The bundle must not be null here; dateTo is passed as found, even when it is absent.
        if (bundle.getString("dateFrom") != null) {
            fragment.setDateRange(bundle.getString("dateFrom"), bundle.getString("dateTo"));
        }
        // commitNow attaches the fragment synchronously, before initData returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.ewallet_bill_container, fragment).commitNow();
    }
}
