/*
 * Tests recharging and withdrawing against the test backend. A recharge creates a payment order
 * for the typed amount and opens a result page that waits while the order is unpaid. A withdrawal
 * needs a card and enough balance, then a confirm dialog that takes the pay password; a correct
 * password opens a success page showing the fee and the amount received. The amount fields are
 * also checked for what they let be typed. Amounts on the backend are in cents, while the pages
 * show yuan with two decimals.
 */
package com.garneren.business.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.rechargewithdraw.ui.RechargeActivity;
import com.garneren.business.ewallet.business.rechargewithdraw.ui.RechargeSuccessActivity;
import com.garneren.business.ewallet.business.rechargewithdraw.ui.WithdrawActivity;
import com.garneren.business.ewallet.business.rechargewithdraw.ui.WithdrawSuccessActivity;
import com.garneren.lib.keyboard.EwalletPayView;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.WalletPaths;

public class RechargeWithdrawTest extends WalletTest {

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private RechargeActivity recharge() {
        // Both launch helpers set MEMBER as the current member first.
        AccountManager.getInstance().setMemberNo(MEMBER);
        return runner.launch(RechargeActivity.class, new Intent(app, RechargeActivity.class));
    }

    private WithdrawActivity withdraw() {
        AccountManager.getInstance().setMemberNo(MEMBER);
        WithdrawActivity page = runner.launch(WithdrawActivity.class, new Intent(app, WithdrawActivity.class));
        // Waits up to 5 s for the balance line to show a ¥ amount, but returns the page either
        // way.
        AppRunner.waitFor(() -> text(page.findViewById(R.id.ewallet_withdraw_balance_remind_tv)).contains("¥"),
                Duration.ofSeconds(5));
        return page;
    }

    @Test
    public void aRechargeOrderGoesToThePaymentServerAndItsResultWaitsWhileUnpaid() {
        member();
        RechargeActivity page = recharge();
        ((EditText) page.findViewById(R.id.ewallet_account_recharge_num_et)).setText("50.5");
        // 50.5 becomes an order of 5050 cents, shown as ¥50.50 on the result page, whose
        // order-number field shows that order's id.
        tap(page.findViewById(R.id.ewallet_recharge_commit_btn));
        RechargeSuccessActivity result = (RechargeSuccessActivity) runner.next(Duration.ofSeconds(5));
        assertNotNull(result);
        assertEquals("等待支付结果", text(result.findViewById(R.id.ewallet_activity_pay_result_success_title)));
        assertEquals("¥50.50", text(result.findViewById(R.id.ewallet_activity_pay_result_success_num)));
        WalletPaths.Order order = wallet().orders.values().iterator().next();
        assertEquals(5050, order.amount);
        assertEquals("PROCESSING", order.status);
        assertEquals(order.orderId, text(result.findViewById(R.id.ewallet_activity_pay_result_success_num_value_tv)));
        // While the order is only PROCESSING, the balance stays at 0.
        assertEquals(0, member().balance);
    }

    @Test
    public void aRechargeOfNothingIsRefusedAndTheAmountKeepsTwoDecimals() {
        RechargeActivity page = recharge();
        EditText amount = page.findViewById(R.id.ewallet_account_recharge_num_et);
        amount.setText("0.00");
        // An amount of 0.00 is refused with a toast, and no order is made.
        tap(page.findViewById(R.id.ewallet_recharge_commit_btn));
        assertEquals("请输入大于0的金额", toastText());
        // The field cuts input to two decimals, so 1.234 becomes 1.23, and a lone point gets a
        // leading zero.
        amount.setText("1.234");
        assertEquals("1.23", amount.getText().toString());
        amount.setText(".");
        assertEquals("0.", amount.getText().toString());
        assertTrue(wallet().orders.isEmpty());
    }

    @Test
    public void aDigitTypedInFrontOfAFullLengthAmountIsRefusedAndTheAmountStaysAsItWas() {
        RechargeActivity page = recharge();
        EditText amount = page.findViewById(R.id.ewallet_account_recharge_num_et);
        amount.setText("1234567");
        // Seven digits is the full length here, so a digit inserted in front is dropped and the
        // text stays as it was.
        amount.getText().insert(0, "9");
        assertEquals("1234567", amount.getText().toString());
    }

    @Test
    public void aWithdrawalIsPreparedConfirmedWithThePayPasswordAndItsResultShown() {
        WalletPaths.Member m = member();
        m.balance = 100000;
        m.payPwd = "135790";
        card(m);
        WithdrawActivity page = withdraw();
        // After card(m), the bank row shows the bank name with the card's last four digits.
        assertEquals("工商银行 (0128)", text(page.findViewById(R.id.ewallet_withdraw_bank_tv)));
        // 100000 cents shows as ¥1000.00 available, and the withdraw-all link fills in that
        // amount.
        assertEquals("可提现余额¥1000.00", text(page.findViewById(R.id.ewallet_withdraw_balance_remind_tv)));
        tap(page.findViewById(R.id.ewallet_withdraw_balance_all_tv));
        EditText amount = page.findViewById(R.id.ewallet_withdraw_num_et);
        assertEquals("1000.00", amount.getText().toString());
        amount.setText("500");
        tap(page.findViewById(R.id.ewallet_withdraw_commit_btn));
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ewallet_withdraw_confirm_pay_view) != null, Duration.ofSeconds(5)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("¥500.00", text(confirm.findViewById(R.id.ewallet_withdraw_confirm_amount)));
        // A withdrawal of 500 carries a ¥1.00 fee, so ¥499.00 arrives.
        assertEquals("实际到账：¥499.00 (扣除服务费¥1.00）", text(confirm.findViewById(R.id.ewallet_withdraw_confirm_arrival)));
        ((EwalletPayView) confirm.findViewById(R.id.ewallet_withdraw_confirm_pay_view)).getPasswordEdit().setText("135790");
        // Setting the password text on the confirm view's edit field submits it with no further
        // tap, and the success page follows.
        WithdrawSuccessActivity result = (WithdrawSuccessActivity) runner.next(Duration.ofSeconds(5));
        assertEquals("¥500.00", text(result.findViewById(R.id.ewallet_withdraw_money)));
        assertEquals("¥1.00", text(result.findViewById(R.id.ewallet_withdraw_success_fee)));
        assertEquals("¥499.00", text(result.findViewById(R.id.ewallet_withdraw_money_real)));
        assertEquals("工商银行 (0128)", text(result.findViewById(R.id.ewallet_withdraw_success_bankName)));
        // The balance drops by the full 500, fee included: 100000 to 50000 cents.
        assertEquals(50000, m.balance);
    }

    @Test
    public void overTheBalanceNoCardOrAWrongPasswordWithdrawNothing() {
        WalletPaths.Member m = member();
        m.balance = 10000;
        m.payPwd = "135790";
        WithdrawActivity page = withdraw();
        assertEquals("添加银行卡", text(page.findViewById(R.id.ewallet_withdraw_bank_tv)));
        EditText amount = page.findViewById(R.id.ewallet_withdraw_num_et);
        // 100.01 is one cent over the 10000-cent (¥100.00) balance, so the reminder changes and
        // commit is disabled.
        amount.setText("100.01");
        assertEquals("该金额已超过可提现余额", text(page.findViewById(R.id.ewallet_withdraw_balance_remind_tv)));
        assertFalse(page.findViewById(R.id.ewallet_withdraw_commit_btn).isEnabled());
        amount.setText("50");
        tap(page.findViewById(R.id.ewallet_withdraw_commit_btn));
        // With no card, 50 passes the balance check, but commit stops with a toast asking for a
        // bank card to be bound.
        assertEquals("请绑定提现银行卡", toastText());

        card(m);
        // The page is finished and launched again after card(m), and the new page is used for the
        // rest of the test.
        page.finish();
        page = withdraw();
        ((EditText) page.findViewById(R.id.ewallet_withdraw_num_et)).setText("50");
        tap(page.findViewById(R.id.ewallet_withdraw_commit_btn));
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(5));
        ((EwalletPayView) ShadowDialog.getLatestDialog().findViewById(R.id.ewallet_withdraw_confirm_pay_view))
                .getPasswordEdit().setText("111111");
        // A wrong password in the confirm dialog only shows a toast; the balance stays at 10000.
        assertTrue(AppRunner.waitFor(() -> "支付密码错误".equals(toastText()), Duration.ofSeconds(5)));
        assertEquals(10000, m.balance);
    }
}
