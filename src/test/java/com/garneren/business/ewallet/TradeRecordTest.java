/*
 * Tests the bill page's trade list: paging, filters, the order detail opened from a row, each
 * row's month-bill link, and the empty and error states. Trades are added as maps to the member's
 * records on the test backend. The bill is launched for MEMBER, and counts come from the list
 * adapter. Filters are applied by calling the trade record fragment directly, and each change is
 * awaited until the list shows the new count.
 */
package com.garneren.business.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.business.traderecord.ui.BillActivity;
import com.garneren.business.ewallet.business.traderecord.ui.TradeRecordFragment;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.WalletPaths;

public class TradeRecordTest extends WalletTest {

    /**
     * Order numbers run T0, T1 and so on, taken from the records' size when each is added. In this
     * data, payments are negative and recharges positive, in cents.
     */
    private static void record(WalletPaths.Member m, String title, String time, long amount) {
        Map<String, Object> r = new HashMap<>();
        r.put("orderNo", "T" + m.records.size());
        r.put("title", title);
        r.put("createTime", time);
        r.put("amount", amount);
        r.put("payType", "BALANCE");
        r.put("bizType", "PAY");
        m.records.add(r);
    }

    private BillActivity bill() {
        // The member number is passed as an intent extra rather than through AccountManager.
        return runner.launch(BillActivity.class, new Intent(app, BillActivity.class).putExtra("memberNo", MEMBER));
    }

    private static RecyclerView rows(BillActivity bill) {
        return bill.findViewById(R.id.ewallet_pay_base_recyclerView);
    }

    /**
     * The trades shown (the load-more footer not counted).
     */
    private static int shown(BillActivity bill) {
        RecyclerView.Adapter<?> adapter = rows(bill).getAdapter();
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != 0x222) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theBillShows20TradesAPageLoadsMoreAndFilters() {
        WalletPaths.Member m = member();
        // 15 December parking payments and 10 November recharges, 25 trades in all.
        for (int i = 1; i <= 15; i++) {
            record(m, "停车费" + i, String.format("2026-12-%02d 10:00:00", i), -500);
        }
        for (int i = 1; i <= 10; i++) {
            record(m, "充值" + i, String.format("2026-11-%02d 10:00:00", i), 10000);
        }
        BillActivity bill = bill();
        // The first page holds 20 trades; scrolling to the last item loads the other 5.
        assertTrue(AppRunner.waitFor(() -> shown(bill) == 20, Duration.ofSeconds(5)));
        RecyclerView rows = rows(bill);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(AppRunner.waitFor(() -> shown(bill) == 25, Duration.ofSeconds(5)));

        TradeRecordFragment records = (TradeRecordFragment) bill.getSupportFragmentManager().findFragmentById(R.id.ewallet_bill_container);
        // From 2026-12-01 onward, only the 15 December trades remain.
        records.filterByStartTime("2026-12-01");
        assertTrue(AppRunner.waitFor(() -> shown(bill) == 15, Duration.ofSeconds(5)));
        // The expected 10 is every recharge, all dated in November, so this count does not combine
        // the keyword with the earlier start date.
        records.setSearchKeyword("充值");
        assertTrue(AppRunner.waitFor(() -> shown(bill) == 10, Duration.ofSeconds(5)));
        // An end date of 2026-11-05 leaves the recharges from the 1st to the 5th.
        records.filterByEndTime("2026-11-05");
        assertTrue(AppRunner.waitFor(() -> shown(bill) == 5, Duration.ofSeconds(5)));
        // Resetting the filters brings back the first page of 20.
        records.resetFilter();
        assertTrue(AppRunner.waitFor(() -> shown(bill) == 20, Duration.ofSeconds(5)));
    }

    @Test
    public void aTappedTradeShowsItsOrderAndTheMonthBillLinkOpensTheMonthsBill() {
        WalletPaths.Member m = member();
        WalletPaths.Order o = wallet().order("SHOP", "MO1", MEMBER, 1250, "停车费");
        o.payType = "BALANCE";
        o.createTime = "2026-12-05 10:00";
        wallet().setPaid("MO1");
        record(m, "停车费", "2026-12-05 10:00:00", -1250);
        // The record's order number is set to MO1 so that the detail page loads that order.
        m.records.get(0).put("orderNo", "MO1");
        BillActivity bill = bill();
        assertTrue(AppRunner.waitFor(() -> shown(bill) == 1, Duration.ofSeconds(5)));
        View row = rows(bill).findViewHolderForAdapterPosition(0).itemView;

        // as Android does, a page not in the manifest is not found
        shadowOf((Application) app).checkActivities(true);
        tap(row);
        Activity detail = runner.next(Duration.ofSeconds(2));
        assertTrue(AppRunner.waitFor(() -> "MO1".equals(text(detail, R.id.ewallet_order_detail_order_no)), Duration.ofSeconds(5)));
        // 1250 cents shows as ¥12.50, next to MO1's paid status, pay type and creation time.
        assertEquals("¥12.50 支付成功 BALANCE 2026-12-05 10:00", text(detail, R.id.ewallet_order_detail_amount) + " "
                + text(detail, R.id.ewallet_order_detail_status) + " " + text(detail, R.id.ewallet_order_detail_pay_type)
                + " " + text(detail, R.id.ewallet_order_detail_time));

        // The month link is checked through its intent rather than a started page: it targets
        // BillActivity starting from the first day of the trade's month.
        tap(row.findViewById(R.id.ewallet_pay_month_bill_tv));
        Intent month = AppRunner.nextIntent(Duration.ofSeconds(2));
        assertEquals(BillActivity.class.getName(), month.getComponent().getClassName());
        assertEquals("2026-12-01", month.getStringExtra("dateFrom"));
    }

    @Test
    public void theMonthBillOfAThirtyDayMonthEndsOnItsThirtieth() {
        record(member(), "充值", "2026-11-05 10:00:00", 10000);
        BillActivity bill = bill();
        assertTrue(AppRunner.waitFor(() -> shown(bill) == 1, Duration.ofSeconds(5)));
        tap(rows(bill).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ewallet_pay_month_bill_tv));
        Intent month = AppRunner.nextIntent(Duration.ofSeconds(2));
        assertEquals("2026-11-01", month.getStringExtra("dateFrom"));
        // November has 30 days, so the month range ends on the 30th.
        assertEquals("2026-11-30", month.getStringExtra("dateTo"));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void noTradesShowTheEmptyStateAndAFailureTheRetry() {
        member();
        BillActivity bill = bill();
        assertTrue(AppRunner.waitFor(() -> bill.findViewById(R.id.ewallet_status_empty).getVisibility() == View.VISIBLE,
                Duration.ofSeconds(5)));
        // Once the backend is stopped, a new bill page's request fails and the error state shows
        // instead of the empty one.
        backend.stop();
        BillActivity failed = bill();
        assertTrue(AppRunner.waitFor(() -> failed.findViewById(R.id.ewallet_status_error).getVisibility() == View.VISIBLE,
                Duration.ofSeconds(5)));
    }
}
