/*
 * Tests for the wallet's security-card flow: adding a card with an SMS code, rejecting a bad card
 * or code, and unbinding. Each test sets the member number before launching, because the pages act
 * for that member. Backend wallet state is checked alongside the screens. The list helper waits
 * for either the content or the error view, so a failed load returns as well.
 */
package com.garneren.business.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.bankcard.ui.AddMainCardActivity;
import com.garneren.business.ewallet.business.bankcard.ui.BankCardDetailActivity;
import com.garneren.business.ewallet.business.bankcard.ui.BankCardListActivity;
import com.garneren.business.ewallet.business.bankcard.ui.BindCardVerifyActivity;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.WalletPaths;

public class BankCardTest extends WalletTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Waits up to five seconds for either the card view or the error view, so it also returns when
     * the backend is down.
     */
    private BankCardListActivity list() {
        AccountManager.getInstance().setMemberNo(MEMBER);
        BankCardListActivity page = runner.launch(BankCardListActivity.class, new Intent(app, BankCardListActivity.class));
        AppRunner.waitFor(() -> page.findViewById(R.id.ewallet_sv).getVisibility() == View.VISIBLE
                || page.findViewById(R.id.status_error).getVisibility() == View.VISIBLE, Duration.ofSeconds(5));
        return page;
    }

    /**
     * Types the card and phone, taps Next and returns the verify screen. The bad-card test expects
     * null, meaning no screen was started.
     */
    private BindCardVerifyActivity addCard(AddMainCardActivity add, String card) {
        ((EditText) add.findViewById(R.id.ewallet_addcard_et_card)).setText(card);
        ((EditText) add.findViewById(R.id.ewallet_addcard_et_phone)).setText("13800000001");
        tap(add.findViewById(R.id.ewallet_addcard_next));
        return (BindCardVerifyActivity) runner.next(Duration.ofSeconds(5));
    }

    @Test
    public void aCardAddedWithItsSmsCodeShowsInTheList() {
        WalletPaths.Member m = member();
        // The seeded card's first six digits are 622202, so the bank name comes from this entry.
        wallet().banks.put("622202", "工商银行");
        BankCardListActivity page = list();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ewallet_add_safe_ll).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ewallet_safe_card_list).getVisibility());

        tap(page.findViewById(R.id.ewallet_add_safe_ll));
        AddMainCardActivity add = (AddMainCardActivity) runner.next(Duration.ofSeconds(2));
        BindCardVerifyActivity sms = addCard(add, CARD);
        // The card field groups the number in blocks of four.
        assertEquals("6222 0212 3456 7890 128", text(add.findViewById(R.id.ewallet_addcard_et_card)));
        TextView countdown = sms.findViewById(R.id.ewallet_phone_num_verify_count);
        assertTrue(AppRunner.waitFor(() -> text(countdown).endsWith("秒后重新获取"), Duration.ofSeconds(5)));
        // The phone is masked: 13800000001 shows as 138****0001.
        assertEquals("验证码已发送至138****0001的手机", text(sms.findViewById(R.id.ewallet_phone_num_verify_name)));
        // Until the code is confirmed the backend holds the card as pending, not bound.
        assertEquals(CARD, m.pendingCard.bankAcctNo);
        assertEquals("13800000001", m.pendingCard.mobile);

        ((EditText) sms.findViewById(R.id.ewallet_phone_num_verify_code)).setText(m.smsCode);
        tap(sms.findViewById(R.id.ewallet_phone_num_verify_next));
        // A correct code finishes both the verify and add screens and the list reloads with the
        // new card.
        assertTrue(AppRunner.waitFor(() -> sms.isFinishing() && add.isFinishing(), Duration.ofSeconds(5)));
        ListView cards = page.findViewById(R.id.ewallet_safe_card_list);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals("账户安全卡", text(page.findViewById(R.id.ewallet_bankcard_title)));
        // Builds the first row straight from the adapter, so no layout pass is needed.
        View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("工商银行", text(row.findViewById(R.id.ewallet_bank_list_item_name)));
        assertEquals(CARD, text(row.findViewById(R.id.ewallet_bank_list_item_cardno)));
        assertEquals(1, m.cards.size());
    }

    @Test
    public void aWrongCardNumberOrSmsCodeBindsNothingAndTheCountdownEnds() {
        WalletPaths.Member m = member();
        AccountManager.getInstance().setMemberNo(MEMBER);
        AddMainCardActivity add = runner.launch(AddMainCardActivity.class, new Intent(app, AddMainCardActivity.class));
        // This number differs from CARD in its last digits, so it is refused locally: no verify
        // screen, the field turns red and nothing is pending.
        assertNull(addCard(add, "6222021234567890123"));
        EditText card = add.findViewById(R.id.ewallet_addcard_et_card);
        assertEquals(0xFFFF4D4F, card.getCurrentTextColor());
        assertNull(m.pendingCard);

        BindCardVerifyActivity sms = addCard(add, CARD);
        ((EditText) sms.findViewById(R.id.ewallet_phone_num_verify_code)).setText("000000".equals(m.smsCode) ? "111111" : "000000");
        tap(sms.findViewById(R.id.ewallet_phone_num_verify_next));
        assertTrue(AppRunner.waitFor(() -> "验证码错误".equals(toastText()), Duration.ofSeconds(5)));
        assertTrue(m.cards.isEmpty());
        TextView countdown = sms.findViewById(R.id.ewallet_phone_num_verify_count);
        // Idling 61 seconds lets the countdown run out and re-enables the button.
        AppRunner.idle(Duration.ofSeconds(61));
        assertEquals("重新获取", text(countdown));
        assertTrue(countdown.isEnabled());
    }

    @Test
    public void aCardIsUnboundFromItsPageAndAListThatFailsOffersRetry() {
        card(member());
        BankCardListActivity page = list();
        ListView cards = page.findViewById(R.id.ewallet_safe_card_list);
        tap(cards.getAdapter().getView(0, null, cards).findViewById(R.id.ewallet_card_root));
        BankCardDetailActivity detail = (BankCardDetailActivity) runner.next(Duration.ofSeconds(2));
        // The detail shows the bank and the card's last four digits, 0128.
        assertEquals("工商银行 (0128)", text(detail.findViewById(R.id.ewallet_card_detail_bank)));
        tap(detail.findViewById(R.id.ewallet_card_detail_unbind));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.ewallet_confirm_dialog_right));
        assertTrue(AppRunner.waitFor(detail::isFinishing, Duration.ofSeconds(5)));
        assertTrue(member().cards.isEmpty());
        // After unbinding the list falls back to the add-card entry.
        assertTrue(AppRunner.waitFor(() -> page.findViewById(R.id.ewallet_add_safe_ll).getVisibility() == View.VISIBLE,
                Duration.ofSeconds(5)));

        // The backend is stopped and the old list page finished, so the new list's load fails and
        // shows the error view.
        backend.stop();
        page.finish();
        BankCardListActivity failed = list();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.status_error).getVisibility());
        assertFalse(failed.findViewById(R.id.ewallet_sv).getVisibility() == View.VISIBLE);
    }
}
