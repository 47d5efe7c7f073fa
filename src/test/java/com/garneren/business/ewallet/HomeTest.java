/*
 * Drives the wallet home screen from a member's balance to the pages its list rows and icons open,
 * and checks the path where the server has no such member. Tests read each opened page from
 * runner.next in the order the pages start, and read the open callback's codes from the inherited
 * results list.
 */
package com.garneren.business.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.ewallet.business.home.ui.EwalletHomeActivity;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;

import java.time.Duration;

public class HomeTest extends WalletTest {

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theHomeShowsTheBalanceAndItsRowsAndIconsOpenTheirPages() {
        // The balance is held in cents, so 12345 is shown as "¥ 123.45".
        member().balance = 12345;
        EwalletHomeActivity home = openWallet();
        // The open callback added code 0 with an empty message.
        assertEquals("[0:]", results.toString());
        TextView balance = home.findViewById(R.id.ewallet_balance_money_tv);
        assertTrue(AppRunner.waitFor(() -> text(balance).equals("¥ 123.45"), Duration.ofSeconds(5)));

        ListView rows = home.findViewById(R.id.ewallet_item_listView);
        String[] pages = {"RechargeActivity", "WithdrawActivity", "BankCardListActivity"};
        // Row i is expected to open pages[i], so the array order has to follow the adapter's row
        // order.
        for (int i = 0; i < pages.length; i++) {
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            assertEquals(pages[i], runner.next(Duration.ofSeconds(2)).getClass().getSimpleName());
        }
        tap(home.findViewById(R.id.ewallet_home_bill_img));
        assertEquals("BillActivity", runner.next(Duration.ofSeconds(2)).getClass().getSimpleName());
        tap(home.findViewById(R.id.ewallet_home_setting_img));
        assertEquals("PayManageActivity", runner.next(Duration.ofSeconds(2)).getClass().getSimpleName());
    }

    @Test
    public void aMemberTheServerDoesNotKnowGetsTheBalanceToastAndNoMemberNoOpensNothing() {
        // There is no member() call here, so the server has no record and the balance request
        // fails, leaving "¥ --".
        EwalletHomeActivity home = openWallet();
        assertTrue(AppRunner.waitFor(() -> "获取余额失败".equals(toastText()), Duration.ofSeconds(5)));
        assertEquals("¥ --", text(home.findViewById(R.id.ewallet_balance_money_tv)));

        results.clear();
        // With an empty third argument, open reports code 1 through the callback.
        com.garneren.business.ewallet.openapi.PASCPay.getInstance().open(home, "com.pingan.smt", "",
                (code, msg) -> results.add(code + ":" + msg));
        assertEquals("[1:请先开通电子钱包账户]", results.toString());
    }
}
