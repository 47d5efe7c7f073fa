/*
 * Tests payments asked for by a web page through the hybrid bridge. The page calls PASC.app.pay
 * with a merchant, token and order number, and the wallet opens its pay screen. The result goes
 * back to the page's onPay handler as JSON with a code and a message. Orders and the member's
 * password are set up on the test backend, and the order status there shows what the wallet did.
 */
package com.garneren.business.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garneren.business.ewallet.business.pay.ui.EwalletPayActivity;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.WebPage;
import com.garneren.lib.keyboard.EwalletPwdKeyboardView;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;

import java.time.Duration;

import backend.WalletPaths;

public class PayTest extends WalletTest {

    private WebPage page() {
        // Loads the shop page from the test backend, then wraps the web view activity it opens so
        // its JavaScript bridge can be called and inspected.
        HybridManager.getInstance().openUrl(app, backend.url() + "/h5/shop");
        return new WebPage((PascWebviewActivity) runner.next(Duration.ofSeconds(1)));
    }

    private EwalletPayActivity pay(WebPage page, String mchOrderNo) {
        // The action value names the handler that replied() later reads.
        page.call("PASC.app.pay", "{\"merchantNo\":\"SHOP1\",\"token\":\"t1\",\"mchOrderNo\":\"" + mchOrderNo
                + "\",\"action\":\"onPay\"}");
        return (EwalletPayActivity) runner.next(Duration.ofSeconds(2));
    }

    private static void password(EwalletPayActivity screen, String password) {
        AppRunner.waitFor(() -> screen.findViewById(R.id.ewallet_pay_password_view_keyboard) != null, Duration.ofSeconds(5));
        EwalletPwdKeyboardView keys = screen.findViewById(R.id.ewallet_pay_password_view_keyboard);
        for (char c : password.toCharArray()) {
            keys.press(String.valueOf(c));
        }
    }

    private static boolean replied(WebPage page, String json) {
        // Polls for up to 5 s until the last onPay call carries exactly this JSON string, key
        // order included.
        return AppRunner.waitFor(() -> json.equals(page.lastHandlerCall("onPay")), Duration.ofSeconds(5));
    }

    @Test
    public void thePagesPaymentIsAskedForWithThePasswordAndTheOrdersStateIsReported() {
        member().payPwd = "246810";
        // 1990 cents is shown on the pay screen as ¥19.90.
        wallet().order("SHOP1", "O1", MEMBER, 1990, "停车费");
        WebPage page = page();
        EwalletPayActivity screen = pay(page, "O1");
        assertTrue(AppRunner.waitFor(() -> "¥19.90".equals(((TextView) screen.findViewById(R.id.ewallet_pay_amount_tv)).getText().toString()),
                Duration.ofSeconds(5)));
        assertEquals("SHOP1", ((TextView) screen.findViewById(R.id.ewallet_pay_merchant_tv)).getText().toString());
        password(screen, "246810");
        // O1 is still unpaid on the server after the password is entered, so the page gets code 3
        // (waiting for the result) and the order is PROCESSING.
        assertTrue(replied(page, "{\"code\":3,\"message\":\"等待支付结果\"}"));
        assertEquals("PROCESSING", wallet().orders.get("O1").status);

        // the server has it paid (set by the test) when the wallet asks
        wallet().order("SHOP1", "O2", MEMBER, 500, "停车费");
        wallet().setPaid("O2");
        // O2 is already marked paid, so the same flow reports code 0.
        password(pay(page, "O2"), "246810");
        assertTrue(replied(page, "{\"code\":0,\"message\":\"支付成功\"}"));
    }

    @Test
    public void aWrongPasswordIsToldAndMayBeRetriedBackCancelsAndAnUnknownOrderFails() {
        member().payPwd = "246810";
        WalletPaths.Order order = wallet().order("SHOP1", "O1", MEMBER, 1990, "停车费");
        WebPage page = page();
        EwalletPayActivity screen = pay(page, "O1");
        AppRunner.idle(Duration.ofMillis(500));
        password(screen, "111111");
        // A wrong password leaves the screen open for another try and keeps the order in WAIT.
        assertTrue(AppRunner.waitFor(() -> "支付密码错误".equals(toastText()), Duration.ofSeconds(5)));
        assertFalse(screen.isFinishing());
        assertEquals("WAIT", order.status);
        screen.onBackPressed();
        assertTrue(replied(page, "{\"code\":4,\"message\":\"用户取消支付\"}"));

        // The returned screen is not used; an order number the backend lacks is reported as code
        // 5.
        pay(page, "NO_SUCH");
        assertTrue(replied(page, "{\"code\":5,\"message\":\"订单不存在\"}"));
    }
}
