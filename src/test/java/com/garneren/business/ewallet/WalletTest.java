/*
 * Base for the wallet tests: it seeds a member and one bank card in the backend's wallet paths,
 * then opens the wallet through PASCPay.open from a bare host activity. The next activity the
 * runner reports is taken as the wallet home. Each callback from the open is recorded in results
 * as "code:msg", so tests can assert on what the wallet answered. tap and loaded wait for the
 * app's background work after an action.
 */
package com.garneren.business.ewallet;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;

import com.garneren.business.ewallet.business.home.ui.EwalletHomeActivity;
import com.garneren.business.ewallet.openapi.PASCPay;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.WalletPaths;

/**
 * The wallet's tests: a member on the payment stand-in, the wallet opened as the home tab opens it.
 */
public abstract class WalletTest extends AppTest {

    protected static final String MEMBER = "M0001";
    /**
     * A card number whose Luhn digit is right.
     */
    protected static final String CARD = "6222021234567890128";

    protected final List<String> results = new ArrayList<>();

    protected WalletPaths wallet() {
        return backend.pages.wallet;
    }

    protected WalletPaths.Member member() {
        // Name and phone are written onto whatever member the wallet paths return for MEMBER, on
        // every call, so a test's own changes to them are overwritten.
        WalletPaths.Member m = wallet().member(MEMBER);
        m.name = "张三";
        m.phone = "13800000001";
        return m;
    }

    protected WalletPaths.Card card(WalletPaths.Member m) {
        WalletPaths.Card c = new WalletPaths.Card();
        c.cardKey = "K1";
        c.bankAcctNo = CARD;
        c.bankName = "工商银行";
        // The card's mobile is copied from the member's phone, so member() must come first. Each
        // call appends another card with the same key K1.
        c.mobile = m.phone;
        m.cards.add(c);
        return c;
    }

    /**
     * PASCPay.open as the home tab calls it; the wallet home it starts.
     */
    protected EwalletHomeActivity openWallet() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PASCPay.getInstance().open(host, "com.pingan.smt", MEMBER, (code, msg) -> results.add(code + ":" + msg));
        // If anything other than the wallet home starts within two seconds, the cast throws
        // ClassCastException.
        return (EwalletHomeActivity) runner.next(Duration.ofSeconds(2));
    }

    protected static void tap(View view) {
        view.performClick();
        AppRunner.idle(Duration.ofMillis(200));
    }

    protected static boolean loaded(Activity page, java.util.function.BooleanSupplier condition) {
        // Polls the condition for up to five seconds and returns whether it became true.
        return AppRunner.waitFor(condition, Duration.ofSeconds(5));
    }
}
