/*
 * Tests for the enterprise settings screen signed in and signed out. Signed in, it shows the
 * level, opens rows' screens and signs out through a confirm dialog that posts a login-status
 * event. Signed out, a row first asks for sign-in and then continues. The settings screen updates
 * from the sign-in, and cancelling the sign-out dialog keeps the session.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.activity.AccountInfoActivity;
import com.garneren.business.enterprise.services.ui.activity.LegalAuthActivity;
import com.garneren.business.enterprise.services.ui.activity.LegalPersonLoginActivity;
import com.garneren.business.enterprise.services.ui.activity.SettingActivity;
import com.garneren.business.enterprise.services.user.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SettingTest extends EnterpriseTest {

    private SettingActivity settings() {
        return runner.launch(SettingActivity.class, new Intent(app, SettingActivity.class));
    }

    @Test
    public void theLevelIsShownRowsOpenTheirScreensAndSignOutPostsItsEvent() {
        account();
        signedInAsEnterprise();
        SettingActivity settings = settings();
        assertEquals("L1级认证", ((TextView) settings.findViewById(R.id.corpor_act_setting_tv_auth_level)).getText().toString());
        View logout = settings.findViewById(R.id.corpor_act_setting_btn_loginout);
        assertEquals(View.VISIBLE, logout.getVisibility());

        tap(settings.findViewById(R.id.corpor_act_setting_rl_accountinfo));
        assertTrue(runner.next(Duration.ofSeconds(2)) instanceof AccountInfoActivity);
        tap(settings.findViewById(R.id.corpor_act_setting_ctl_auth_level));
        assertTrue(runner.next(Duration.ofSeconds(2)) instanceof LegalAuthActivity);

        // Starts listening so the sign-out event can be found in events below.
        listen();
        tap(logout);
        // The latest dialog is the sign-out confirmation the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.logout_dialog_confirm));
        assertTrue(settings.isFinishing());
        assertTrue(events.contains("cotpor_leuser_login_status"));
        // Sign-out clears both the session and the stored is_login flag; the default true makes a
        // missing flag fail the check.
        assertFalse(SessionManager.getInstance().isLogin());
        assertFalse(legalPrefs().getBoolean("is_login", true));
    }

    @Test
    public void signedOutTheRowsAskForTheSignInFirstAndACancelledSignOutKeepsTheSession() {
        account();
        SettingActivity settings = settings();
        // Signed out, the level and the sign-out button are hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.corpor_act_setting_tv_auth_level).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.corpor_act_setting_btn_loginout).getVisibility());
        // The account safety row first asks for sign-in, then opens the account safety screen once
        // sign-in succeeds.
        tap(settings.findViewById(R.id.corpor_act_setting_ctl_account_safety));
        Activity next = runner.next(Duration.ofSeconds(2));
        assertTrue(next instanceof LegalPersonLoginActivity);
        LegalPersonLoginActivity login = (LegalPersonLoginActivity) next;
        signIn(login, NAME, PASSWORD, captchaOf(login));
        assertEquals("com.garneren.business.enterprise.services.ui.activity.AccountSafetyActivity",
                runner.next(Duration.ofSeconds(2)).getClass().getName());
        // the settings page heard the sign-in
        assertEquals(View.VISIBLE, settings.findViewById(R.id.corpor_act_setting_btn_loginout).getVisibility());
        assertEquals("L1级认证", ((TextView) settings.findViewById(R.id.corpor_act_setting_tv_auth_level)).getText().toString());

        tap(settings.findViewById(R.id.corpor_act_setting_btn_loginout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog but leaves the screen and session as they were.
        tap(dialog.findViewById(R.id.logout_dialog_cancel));
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());
        assertTrue(SessionManager.getInstance().isLogin());
    }
}
