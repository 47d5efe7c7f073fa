/*
 * Exercises the pay-password pages: changing the password once the old one is checked, refusing
 * wrong, too-simple and mismatched entries, the forgotten-password identity check, and signing
 * out. Passwords go in one key at a time on the custom keyboard view. Outcomes are read from the
 * backend's member record, its request log, toasts and CommonDialog messages. Pages are reached by
 * tapping rows on the settings page and taking runner.next, or by launching them directly after
 * setting MEMBER on AccountManager.
 */
package com.garneren.business.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.pwd.ui.ModifyPwdSuccessActivity;
import com.garneren.business.ewallet.business.pwd.ui.PassWordCertificationActivity;
import com.garneren.business.ewallet.business.pwd.ui.PassWordModifyActivity;
import com.garneren.business.ewallet.business.pwd.ui.PassWordSetActivity;
import com.garneren.business.ewallet.business.pwd.ui.PayManageActivity;
import com.garneren.business.ewallet.widget.dialog.config.CommonDialog;
import com.garneren.lib.keyboard.EwalletPwdKeyboardView;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;

import java.time.Duration;

import backend.WalletPaths;

public class PasswordTest extends WalletTest {

    private static final String ID_NO = "11010519491231002X";

    /**
     * Sets MEMBER on AccountManager before launching; the change and sign-out tests later assert
     * that the member number is null again.
     */
    private PayManageActivity settings() {
        AccountManager.getInstance().setMemberNo(MEMBER);
        return runner.launch(PayManageActivity.class, new Intent(app, PayManageActivity.class));
    }

    /**
     * Presses one key per character, then lets the UI settle. It idles 400 ms, then runs a waitFor
     * whose condition is never true, which simply uses up its full 300 ms.
     */
    private static void type(Activity page, int keyboard, String password) {
        EwalletPwdKeyboardView keys = page.findViewById(keyboard);
        for (char c : password.toCharArray()) {
            keys.press(String.valueOf(c));
        }
        AppRunner.idle(Duration.ofMillis(400));
        AppRunner.waitFor(() -> false, Duration.ofMillis(300));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The message of the dialog shown, which is then closed with its button.
     */
    private static String dialog(FragmentActivity page) {
        // Only a CommonDialog whose dialog is currently showing counts, and the first such one is
        // returned; null means none was showing.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialog && ((DialogFragment) f).getDialog().isShowing()) {
                tap(((DialogFragment) f).getDialog().findViewById(R.id.ewallet_common_dialog_positive));
                return ((CommonDialog) f).getMessage().toString();
            }
        }
        return null;
    }

    @Test
    public void thePayPasswordIsChangedAfterTheOldOneIsChecked() {
        WalletPaths.Member m = member();
        m.payPwd = "135790";
        tap(settings().findViewById(R.id.ewallet_pay_manage_modify_rl));
        PassWordModifyActivity page = (PassWordModifyActivity) runner.next(Duration.ofSeconds(2));
        int keys = R.id.ewallet_pay_pwd_modify_keyboardView;
        // The first six digits are checked against the old password, and only a match moves the
        // title to the new-password step.
        type(page, keys, "135790");
        assertTrue(AppRunner.waitFor(() -> text(page, R.id.ewallet_pay_pwd_modify_title).equals("设置新支付密码"), Duration.ofSeconds(5)));
        // The new password is typed twice; after the first entry the tip asks for it again to
        // confirm.
        type(page, keys, "246813");
        assertEquals("请再次输入以确认", text(page, R.id.ewallet_pay_pwd_modify_tip));
        type(page, keys, "246813");
        assertTrue(AppRunner.waitFor(page::isFinishing, Duration.ofSeconds(5)));
        // The server record now holds the new password, and the member number has been cleared.
        assertEquals("246813", m.payPwd);
        assertNull(AccountManager.getInstance().getMemberNo());
    }

    @Test
    public void aWrongOldPasswordATooSimpleOneAndAMismatchAreTold() {
        member().payPwd = "135790";
        AccountManager.getInstance().setMemberNo(MEMBER);
        PassWordModifyActivity page = runner.launch(PassWordModifyActivity.class, new Intent(app, PassWordModifyActivity.class));
        int keys = R.id.ewallet_pay_pwd_modify_keyboardView;
        // 111112 does not match 135790, so a wrong-password toast appears and the title stays on
        // the modify step.
        type(page, keys, "111112");
        assertTrue(AppRunner.waitFor(() -> "支付密码错误".equals(toastText()), Duration.ofSeconds(5)));
        assertEquals("修改支付密码", text(page, R.id.ewallet_pay_pwd_modify_title));
        type(page, keys, "135790");
        AppRunner.waitFor(() -> text(page, R.id.ewallet_pay_pwd_modify_title).equals("设置新支付密码"), Duration.ofSeconds(5));
        // 123456 is refused as too simple in a dialog, which dialog() closes.
        type(page, keys, "123456");
        assertEquals("支付密码过于简单，请重新设置", dialog(page));
        // 246813 and then 246814 differ, so the mismatch dialog appears and the tip goes back to
        // asking for a 6-digit password.
        type(page, keys, "246813");
        type(page, keys, "246814");
        assertEquals("两次输入的密码不一致，请重新设置", dialog(page));
        assertEquals("请设置6位数字支付密码", text(page, R.id.ewallet_pay_pwd_modify_tip));
        // After every refusal the stored password is still 135790.
        assertEquals("135790", member().payPwd);
    }

    @Test
    public void aSixthDigitCorrectedAtOnceSendsOnlyTheCorrectedPassword() {
        member().payPwd = "135790";
        AccountManager.getInstance().setMemberNo(MEMBER);
        PassWordModifyActivity page = runner.launch(PassWordModifyActivity.class, new Intent(app, PassWordModifyActivity.class));
        EwalletPwdKeyboardView keys = page.findViewById(R.id.ewallet_pay_pwd_modify_keyboardView);
        // The keys give 1,3,5,7,9,1, then a delete, then 0, ending as 135790. Only one checkPayPwd
        // request is logged and no toast appears.
        for (String key : new String[]{"1", "3", "5", "7", "9", "1", "删除", "0"}) {
            keys.press(key);
        }
        assertTrue(AppRunner.waitFor(() -> text(page, R.id.ewallet_pay_pwd_modify_title).equals("设置新支付密码"), Duration.ofSeconds(5)));
        // The extra half second leaves time for any later request to reach the log before the
        // count is taken.
        AppRunner.idle(Duration.ofMillis(500));
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("pwd/checkPayPwd")).count());
        assertNull(toastText());
    }

    @Test
    public void aForgottenPasswordIsSetAgainAfterTheIdentityCheck() {
        WalletPaths.Member m = member();
        // The form is checked against the ID number on the server record.
        m.idNo = ID_NO;
        tap(settings().findViewById(R.id.ewallet_pay_manage_forgot_rl));
        PassWordCertificationActivity cert = (PassWordCertificationActivity) runner.next(Duration.ofSeconds(2));
        // The phone number comes back masked, with its middle four digits shown as asterisks.
        assertTrue(AppRunner.waitFor(() -> text(cert, R.id.ewallet_certification_tv_phone).equals("138****0001"), Duration.ofSeconds(5)));
        assertEquals("请输入您的真实信息，以验证身份", text(cert, R.id.ewallet_certification_tv_tip));
        ((EditText) cert.findViewById(R.id.ewallet_certification_et_name)).setText("张三");
        ((EditText) cert.findViewById(R.id.ewallet_certification_et_id)).setText(ID_NO);
        tap(cert.findViewById(R.id.ewallet_certification_next));
        // A matching name and ID number lead directly to the set-password page.
        PassWordSetActivity set = (PassWordSetActivity) runner.next(Duration.ofSeconds(5));
        type(set, R.id.ewallet_pay_pwd_set_keyboardView, "802468");
        type(set, R.id.ewallet_pay_pwd_set_keyboardView, "802468");
        // Typing the same password twice opens the success page, stores 802468 on the server and
        // finishes the certification page.
        assertTrue(runner.next(Duration.ofSeconds(5)) instanceof ModifyPwdSuccessActivity);
        assertEquals("802468", m.payPwd);
        assertTrue(cert.isFinishing());
    }

    @Test
    public void aBadIdNumberOrAnotherNameIsRefusedAndSignOutLeavesTheWallet() {
        WalletPaths.Member m = member();
        m.idNo = ID_NO;
        AccountManager.getInstance().setMemberNo(MEMBER);
        PassWordCertificationActivity cert = runner.launch(PassWordCertificationActivity.class,
                new Intent(app, PassWordCertificationActivity.class));
        AppRunner.waitFor(() -> text(cert, R.id.ewallet_certification_tv_phone).length() > 0, Duration.ofSeconds(5));
        EditText id = cert.findViewById(R.id.ewallet_certification_et_id);
        ((EditText) cert.findViewById(R.id.ewallet_certification_et_name)).setText("李四");
        // After next is tapped with this ID number, the ID field's text colour is checked at once,
        // with no wait for a server reply.
        id.setText("110105194912310021");
        tap(cert.findViewById(R.id.ewallet_certification_next));
        assertEquals(0xFFFF4D4F, id.getCurrentTextColor());
        // The stored ID number paired with a different name gets the identity-mismatch toast, and
        // the member stays unverified.
        id.setText(ID_NO);
        tap(cert.findViewById(R.id.ewallet_certification_next));
        assertTrue(AppRunner.waitFor(() -> "身份信息不匹配".equals(toastText()), Duration.ofSeconds(5)));
        assertFalse(m.verified);

        PayManageActivity settings = settings();
        // Signing out from settings finishes the settings page and the earlier certification page,
        // and clears the member number.
        tap(settings.findViewById(R.id.ewallet_pay_manage_logout_rl));
        assertTrue(AppRunner.waitFor(settings::isFinishing, Duration.ofSeconds(5)));
        assertTrue(cert.isFinishing());
        assertNull(AccountManager.getInstance().getMemberNo());
    }
}
