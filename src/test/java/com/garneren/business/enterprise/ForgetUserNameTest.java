/*
 * Drives the forgotten-login-name flow: a company name and its contact phone lead to a code page,
 * and the SMS code sent there reveals the login name. The second test also opens the code page on
 * its own, passing the phone and company as the extras it reads, to check that a wrong code is
 * refused.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.activity.ForgetUserNameActivity;
import com.garneren.business.enterprise.services.ui.activity.ForgetUserNameCodeActivity;
import com.garneren.business.enterprise.services.ui.activity.ForgetUserNameSuccessActivity;

import org.junit.Test;

import java.time.Duration;

public class ForgetUserNameTest extends EnterpriseTest {

    private ForgetUserNameActivity namePage(String company, String mobile) {
        ForgetUserNameActivity page = runner.launch(ForgetUserNameActivity.class, new Intent(app, ForgetUserNameActivity.class));
        type(page.findViewById(R.id.corpor_forget_username_act_edt_companyname), company);
        type(page.findViewById(R.id.corpor_forget_username_act_edt_phone), mobile);
        // Returns without waiting, because callers wait for different outcomes: the page closing
        // on a match, or a mismatch toast.
        tap(page.findViewById(R.id.corpor_forget_username_act_btn));
        return page;
    }

    @Test
    public void theLoginNameIsShownAfterTheCodeSentToTheContactPhone() {
        account();
        ForgetUserNameActivity page = namePage(COMPANY, MOBILE);
        waitFor(page::isFinishing);
        ForgetUserNameCodeActivity code = (ForgetUserNameCodeActivity) runner.next(Duration.ofSeconds(2));
        // The phone is masked by replacing its fourth to sixth digits: 13900000001 becomes
        // 139***00001, keeping 3 leading and 5 trailing digits.
        assertEquals("139***00001", ((TextView) code.findViewById(R.id.forget_name_code_act_tv_phone)).getText().toString());
        tap(code.findViewById(R.id.forget_name_code_act_tv_get_code));
        // The code is read from the backend once the send request has been handled.
        waitFor(() -> backend.enterprise.smsCodes.containsKey(MOBILE));
        type(code.findViewById(R.id.forget_name_code_act_edt_code), backend.enterprise.smsCodes.get(MOBILE));
        tap(code.findViewById(R.id.forget_name_code_act_btn));
        waitFor(code::isFinishing);
        ForgetUserNameSuccessActivity success = (ForgetUserNameSuccessActivity) runner.next(Duration.ofSeconds(2));
        assertEquals(NAME, ((TextView) success.findViewById(R.id.forget_success_act_tv_username)).getText().toString());
    }

    @Test
    public void aPhoneOtherThanTheContactsOrAWrongCodeIsRefused() {
        account();
        ForgetUserNameActivity page = namePage(COMPANY, "13900000002");
        waitFor(() -> "企业名称与手机号不匹配".equals(toastText()));
        assertEquals("企业名称与手机号不匹配", toastText());
        assertFalse(page.isFinishing());

        ForgetUserNameCodeActivity code = runner.launch(ForgetUserNameCodeActivity.class, new Intent(app, ForgetUserNameCodeActivity.class)
                .putExtra("phone", MOBILE).putExtra("name", COMPANY));
        tap(code.findViewById(R.id.forget_name_code_act_tv_get_code));
        waitFor(() -> backend.enterprise.smsCodes.containsKey(MOBILE));
        String sent = backend.enterprise.smsCodes.get(MOBILE);
        // Picks whichever of "000000" and "111111" differs from the code sent, so the typed code
        // is always wrong whatever the backend generated.
        type(code.findViewById(R.id.forget_name_code_act_edt_code), sent.equals("000000") ? "111111" : "000000");
        tap(code.findViewById(R.id.forget_name_code_act_btn));
        waitFor(() -> "验证码错误".equals(toastText()));
        assertEquals("验证码错误", toastText());
        assertFalse(code.isFinishing());
        // The code stays stored after a wrong attempt, so the same code could still be used
        // afterwards.
        assertTrue(backend.enterprise.smsCodes.containsKey(MOBILE));
    }
}
