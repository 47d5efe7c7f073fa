/*
 * Tests the enterprise account pages against the fake enterprise backend: reading account info,
 * changing the phone behind a password check, changing the password, and the local checks that
 * stop a request before it is sent. Each test seeds the company with account(), signs in with
 * signedInAsEnterprise, then launches pages through runner and types and taps on them. Results are
 * checked in three places: page text, the backend's enterprises and users maps, and
 * SessionManager. runner.next returns the next activity started within a timeout, or null.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.activity.AccountInfoActivity;
import com.garneren.business.enterprise.services.ui.activity.AccountSafetyActivity;
import com.garneren.business.enterprise.services.ui.activity.ChangePasswordActivity;
import com.garneren.business.enterprise.services.ui.activity.ChangePasswordSuccessActivity;
import com.garneren.business.enterprise.services.ui.activity.ChangePhoneActivity;
import com.garneren.business.enterprise.services.ui.activity.ChangePhoneCheckPwdActivity;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.lib.base.util.Md5Utils;

import org.junit.Test;

import java.time.Duration;

import backend.EnterprisePaths;

public class AccountTest extends EnterpriseTest {
    /**
     * Shown masked as "137****0002": the first three and last four digits are kept.
     */
    private static final String NEW_MOBILE = "13700000002";

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfoIsReadFromTheBackendAndKeptInTheSavedUser() {
        account();
        EnterprisePaths.Enterprise e = backend.enterprise.enterprises.get(COMPANY);
        e.contactName = "王五";
        e.legalRepresentative = "李四";
        e.license = "91440300MA5EXAMPLE";
        signedInAsEnterprise();
        // The level is changed after sign-in, so seeing "2" in SessionManager proves the page's
        // own fetch updated the saved user.
        e.level = "2";
        listen();
        AccountInfoActivity info = runner.launch(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class));
        // The page's fetch has been applied once this event has been broadcast, so the fields can
        // be read.
        waitFor(() -> events.contains("corpor_CAHNGE_USER_INFO"));
        assertEquals(NAME, text(info, R.id.account_info_act_tv_loginname));
        assertEquals(MOBILE, text(info, R.id.account_info_act_tv_phone));
        assertEquals(COMPANY, text(info, R.id.account_info_act_tv_companyname));
        assertEquals("李四", text(info, R.id.account_info_act_tv_username));
        assertEquals("91440300MA5EXAMPLE", text(info, R.id.account_info_act_tv_creditcode));
        assertEquals("2", SessionManager.getInstance().getCertification_level());

        // a refused request shows what the saved user holds
        backend.enterprise.sessions.clear();
        e.license = "changed";
        AccountInfoActivity again = runner.launch(AccountInfoActivity.class, new Intent(app, AccountInfoActivity.class));
        waitFor(() -> !text(again, R.id.account_info_act_tv_loginname).isEmpty());
        assertEquals(NAME, text(again, R.id.account_info_act_tv_loginname));
        assertEquals("李四", text(again, R.id.account_info_act_tv_username));
    }

    @Test
    public void thePhoneIsChangedAfterThePasswordCheckAndThePasswordWithTheOldOne() {
        account();
        signedInAsEnterprise();
        AccountSafetyActivity safety = runner.launch(AccountSafetyActivity.class, new Intent(app, AccountSafetyActivity.class));
        // The safety page shows the current mobile masked with four asterisks.
        assertEquals("139****0001", text(safety, R.id.account_safety_act_tvphone));

        tap(safety.findViewById(R.id.account_safety_act_ctl_changePhone));
        ChangePhoneCheckPwdActivity check = (ChangePhoneCheckPwdActivity) runner.next(Duration.ofSeconds(2));
        type(check.findViewById(R.id.check_password_act_edt_pwd), PASSWORD);
        tap(check.findViewById(R.id.check_password_act_btn));
        ChangePhoneActivity change = (ChangePhoneActivity) runner.next(Duration.ofSeconds(5));
        assertEquals("旧手机号码" + MOBILE, text(change, R.id.user_change_phone_tv_phone));
        type(change.findViewById(R.id.user_et_phone), NEW_MOBILE);
        tap(change.findViewById(R.id.user_tv_get_code));
        // Waits for the backend to issue a code to the new number, then types that code back in.
        waitFor(() -> backend.enterprise.smsCodes.containsKey(NEW_MOBILE));
        type(change.findViewById(R.id.user_et_code), backend.enterprise.smsCodes.get(NEW_MOBILE));
        tap(change.findViewById(R.id.user_btn_next));
        waitFor(change::isFinishing);
        assertEquals("手机号修改成功", toastText());
        // The new mobile reaches the backend and the session. The password-check page has closed,
        // and the safety page still on screen shows the new masked number.
        assertEquals(NEW_MOBILE, backend.enterprise.enterprises.get(COMPANY).contactMobile);
        assertEquals(NEW_MOBILE, SessionManager.getInstance().getContactMobile());
        assertTrue(check.isFinishing());
        assertEquals("137****0002", text(safety, R.id.account_safety_act_tvphone));

        AccountSafetyActivity safe = runner.launch(AccountSafetyActivity.class, new Intent(app, AccountSafetyActivity.class));
        tap(safe.findViewById(R.id.account_safety_act_ctl_changepwd));
        ChangePasswordActivity password = (ChangePasswordActivity) runner.next(Duration.ofSeconds(2));
        type(password.findViewById(R.id.corpor_act_set_newpwd_old_pwd), PASSWORD);
        type(password.findViewById(R.id.corpor_act_set_newpwd_et_pwd), "newpass2024");
        type(password.findViewById(R.id.corpor_act_set_newpwd_et_confirm_pwd), "newpass2024");
        tap(password.findViewById(R.id.corpor_act_set_newpwd_btn_commit));
        waitFor(password::isFinishing);
        assertTrue(runner.next(Duration.ofSeconds(2)) instanceof ChangePasswordSuccessActivity);
        // The backend stores the MD5 of the new password, not the plain text.
        assertEquals(Md5Utils.getMD5("newpass2024"), backend.enterprise.users.get(NAME).password);
    }

    @Test
    public void aWrongPasswordStopsThePhoneChangeAndThePasswordRulesAreChecked() {
        account();
        signedInAsEnterprise();
        ChangePhoneCheckPwdActivity check = runner.launch(ChangePhoneCheckPwdActivity.class, new Intent(app, ChangePhoneCheckPwdActivity.class));
        // The confirm button stays disabled until a password has been typed.
        assertFalse(check.findViewById(R.id.check_password_act_btn).isEnabled());
        type(check.findViewById(R.id.check_password_act_edt_pwd), "wrongpass123");
        tap(check.findViewById(R.id.check_password_act_btn));
        waitFor(() -> "密码错误".equals(toastText()));
        assertEquals("密码错误", toastText());
        // A wrong password opens no further page within half a second.
        assertEquals(null, runner.next(Duration.ofMillis(500)));

        ChangePasswordActivity password = runner.launch(ChangePasswordActivity.class, new Intent(app, ChangePasswordActivity.class));
        // Snapshot of the request count: the mismatch check and the same-as-old check are both
        // made on the page, so the count must not change.
        int requests = backend.requests.size();
        type(password.findViewById(R.id.corpor_act_set_newpwd_old_pwd), PASSWORD);
        type(password.findViewById(R.id.corpor_act_set_newpwd_et_pwd), "newpass2024");
        type(password.findViewById(R.id.corpor_act_set_newpwd_et_confirm_pwd), "newpass2025");
        tap(password.findViewById(R.id.corpor_act_set_newpwd_btn_commit));
        assertEquals("两次新密码不一致", toastText());
        type(password.findViewById(R.id.corpor_act_set_newpwd_et_pwd), PASSWORD);
        type(password.findViewById(R.id.corpor_act_set_newpwd_et_confirm_pwd), PASSWORD);
        tap(password.findViewById(R.id.corpor_act_set_newpwd_btn_commit));
        assertEquals("新密码不能与旧密码相同", toastText());
        assertEquals(requests, backend.requests.size());

        // A wrong old password does reach the backend. It is refused with a toast, the page stays
        // open and the stored hash is unchanged.
        type(password.findViewById(R.id.corpor_act_set_newpwd_old_pwd), "notmine12345");
        type(password.findViewById(R.id.corpor_act_set_newpwd_et_pwd), "newpass2024");
        type(password.findViewById(R.id.corpor_act_set_newpwd_et_confirm_pwd), "newpass2024");
        tap(password.findViewById(R.id.corpor_act_set_newpwd_btn_commit));
        waitFor(() -> "旧密码错误".equals(toastText()));
        assertEquals("旧密码错误", toastText());
        assertFalse(password.isFinishing());
        assertEquals(Md5Utils.getMD5(PASSWORD), backend.enterprise.users.get(NAME).password);
    }
}
