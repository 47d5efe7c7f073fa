/*
 * Drives the forgotten-password flow: the company name and contact phone are checked, an SMS code
 * is sent and entered, and a new password is set. The tests read the sent code from the backend's
 * smsCodes map. They then check the new password through the real sign-in page. Refusals are
 * checked by the toast shown, by an unchanged backend request count, and by the page staying open.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.activity.ChangePasswordSuccessActivity;
import com.garneren.business.enterprise.services.ui.activity.ForgetPasswordActivity;
import com.garneren.business.enterprise.services.ui.activity.ForgetPasswordSetNewPwdActivity;
import com.garneren.business.enterprise.services.ui.activity.LegalPersonLoginActivity;

import org.junit.Test;

import java.time.Duration;

public class ForgetPasswordTest extends EnterpriseTest {

    /**
     * The phone page: the code sent to the company's contact phone, typed and checked; the new
     * password page opens.
     */
    private ForgetPasswordSetNewPwdActivity codeChecked() {
        ForgetPasswordActivity forget = runner.launch(ForgetPasswordActivity.class, new Intent(app, ForgetPasswordActivity.class));
        type(forget.findViewById(R.id.corpor_retrievtact_edt_companyname), COMPANY);
        type(forget.findViewById(R.id.user_et_phone), MOBILE);
        tap(forget.findViewById(R.id.user_tv_get_code));
        // The code exists only once the backend has handled the send request, so the test waits
        // for it before typing it.
        waitFor(() -> backend.enterprise.smsCodes.containsKey(MOBILE));
        type(forget.findViewById(R.id.user_et_code), backend.enterprise.smsCodes.get(MOBILE));
        assertTrue(forget.findViewById(R.id.user_btn_next).isEnabled());
        tap(forget.findViewById(R.id.user_btn_next));
        waitFor(forget::isFinishing);
        // The new-password page opens after the phone page finishes; the cast fails the test if
        // any other page opens.
        return (ForgetPasswordSetNewPwdActivity) runner.next(Duration.ofSeconds(2));
    }

    private void setPassword(ForgetPasswordSetNewPwdActivity set, String password, String again) {
        type(set.findViewById(R.id.corpor_act_set_newpwd_et_pwd), password);
        type(set.findViewById(R.id.corpor_act_set_newpwd_et_confirm_pwd), again);
        tap(set.findViewById(R.id.corpor_act_set_newpwd_btn_commit));
    }

    @Test
    public void aNewPasswordSetThroughTheSmsCodeReplacesTheOldOne() {
        account();
        ForgetPasswordSetNewPwdActivity set = codeChecked();
        setPassword(set, "newpass2024", "newpass2024");
        waitFor(set::isFinishing);
        assertTrue(runner.next(Duration.ofSeconds(2)) instanceof ChangePasswordSuccessActivity);

        LegalPersonLoginActivity login = loginScreen(new Intent(app, LegalPersonLoginActivity.class));
        // The old password must now be refused. signIn then returns with the button enabled again,
        // so the same page is reused, with a fresh captcha read for the second attempt.
        signIn(login, NAME, PASSWORD, captchaOf(login));
        assertEquals("用户名或密码错误", toastText());
        signIn(login, NAME, "newpass2024", captchaOf(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void theNewPasswordMustFollowTheRulesAndMatch() {
        account();
        ForgetPasswordSetNewPwdActivity set = codeChecked();
        int requests = backend.requests.size();
        // Ten letters and no digit: long enough, but the rule requires both letters and digits, so
        // the page refuses it and clears the password field.
        setPassword(set, "abcdefghij", "abcdefghij");
        assertEquals("密码格式错误，密码10-32位，须包含字母和数字", toastText());
        assertEquals("", ((android.widget.EditText) set.findViewById(R.id.corpor_act_set_newpwd_et_pwd)).getText().toString());
        // Both passwords pass the format rule but differ in their last digit, so only the match
        // check can refuse them.
        setPassword(set, "newpass2024", "newpass2025");
        assertEquals("两次密码不一致", toastText());
        // Neither refusal may reach the backend, so the request count taken before both attempts
        // must be unchanged.
        assertEquals(requests, backend.requests.size());
        assertFalse(set.isFinishing());
    }

    @Test
    public void aCodeIsOnlySentToTheCompanysContactPhone() {
        account();
        ForgetPasswordActivity forget = runner.launch(ForgetPasswordActivity.class, new Intent(app, ForgetPasswordActivity.class));
        type(forget.findViewById(R.id.corpor_retrievtact_edt_companyname), COMPANY);
        // The number differs from the account's contact phone MOBILE only in its last digit.
        type(forget.findViewById(R.id.user_et_phone), "13900000002");
        tap(forget.findViewById(R.id.user_tv_get_code));
        waitFor(() -> "企业名称与手机号不匹配".equals(toastText()));
        assertEquals("企业名称与手机号不匹配", toastText());
        // After the refusal the get-code button must be usable again, and the backend must not
        // have stored a code for any phone.
        assertTrue(forget.findViewById(R.id.user_tv_get_code).isEnabled());
        assertTrue(backend.enterprise.smsCodes.isEmpty());
    }
}
