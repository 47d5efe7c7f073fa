/*
 * Tests for enterprise registration. filledForm fills the whole form through the UI, picking from
 * the address and type dialogs and fetching the SMS code the backend issued. One test submits and
 * signs in with the new account. The other shows local checks that reject bad fields before any
 * request and a wrong code that the server rejects.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.activity.LegalPersonLoginActivity;
import com.garneren.business.enterprise.services.ui.activity.RegisteredAccountActivity;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.lib.base.util.Md5Utils;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import backend.EnterprisePaths;

public class RegisterTest extends EnterpriseTest {
    /**
     * The contact mobile the SMS code is sent to; the backend's issued code is looked up under
     * this number.
     */
    private static final String NEW_MOBILE = "13900000077";

    private static Map<String, Object> address(String code, String name) {
        Map<String, Object> item = new HashMap<>();
        item.put("code", code);
        item.put("name", name);
        return item;
    }

    /**
     * Waits for the dialog fragment with this tag to be added, then fails with the tag as message
     * if it is still missing.
     */
    private DialogFragment dialog(RegisteredAccountActivity reg, String tag) {
        waitFor(() -> reg.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) reg.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    /**
     * The form filled as a person fills it: the address picked from the backend's list, two
     * types ticked in the type dialog, the SMS code asked for and typed, the agreement ticked.
     */
    private RegisteredAccountActivity filledForm(String userName, String password) {
        // Two districts are seeded; setting the wheel to 1 picks the second, 福田区, whose code
        // 440304 must land in edtAddressCode.
        backend.enterprise.addresses().add(address("440303", "罗湖区"));
        backend.enterprise.addresses().add(address("440304", "福田区"));
        RegisteredAccountActivity reg = runner.launch(RegisteredAccountActivity.class, new Intent(app, RegisteredAccountActivity.class));
        type(reg.edtEnterpriseName, "新创科技有限公司");

        tap(reg.edtAddress);
        DialogFragment picker = dialog(reg, "bottomPickerDialogFragment");
        ((NumberPicker) picker.getDialog().findViewById(R.id.widget_list_picker_wheel)).setValue(1);
        tap(picker.getDialog().findViewById(R.id.widget_list_picker_confirm));
        assertEquals("福田区", reg.edtAddress.getText().toString());
        assertEquals("440304", reg.edtAddressCode);

        tap(reg.ivChooseEnterpriseType);
        DialogFragment types = dialog(reg, "EnterpriseTypeDialog");
        RecyclerView list = types.getDialog().findViewById(R.id.rlw);
        // Laying the dialog's list out is needed before view holders exist. AT_MOST height lets it
        // size to its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Rows 1 and 2 are ticked, and their names are joined with a space in the field. The
        // registration test expects the backend to store the type "6,5".
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        tap(list.findViewHolderForAdapterPosition(2).itemView);
        tap(types.getDialog().findViewById(R.id.btn));
        assertEquals("四上企业 高新企业", reg.edtEnterpriseType.getText().toString());

        type(reg.edtUserName, userName);
        type(reg.edtUserPassword, password);
        type(reg.edtContactName, "张三");
        type(reg.edtContactEmail, "zhang@example.com");
        type(reg.edtContactPhone, NEW_MOBILE);
        // The phone field groups the number as 3-4-4.
        assertEquals("139 0000 0077", reg.edtContactPhone.getText().toString());
        assertTrue(reg.tvGetVerifyCode.isEnabled());
        tap(reg.tvGetVerifyCode);
        // Waits until the backend has issued a code for the number and the countdown has disabled
        // the button.
        waitFor(() -> backend.enterprise.smsCodes.containsKey(NEW_MOBILE) && !reg.tvGetVerifyCode.isEnabled());
        assertEquals("验证码已发送", toastText());
        waitFor(() -> reg.tvGetVerifyCode.getText().toString().matches("\\d+秒后重发"));
        assertFalse(reg.tvGetVerifyCode.isEnabled());
        type(reg.edtVerifycode, backend.enterprise.smsCodes.get(NEW_MOBILE));
        // Every field is valid, but Next stays disabled until the agreement is ticked.
        assertFalse(reg.btnNext.isEnabled());
        reg.cbxArgeeProtocol.setChecked(true);
        assertTrue(reg.btnNext.isEnabled());
        return reg;
    }

    @Test
    public void anEnterpriseRegistersAndItsAccountSignsIn() {
        RegisteredAccountActivity reg = filledForm("xinchuang01", "abc1234567");
        tap(reg.btnNext);
        waitFor(reg::isFinishing);
        assertEquals("注册成功", toastText());

        EnterprisePaths.Enterprise enterprise = backend.enterprise.enterprises.get("新创科技有限公司");
        assertEquals("6,5", enterprise.type);
        assertEquals("440304", enterprise.registeredAddress);
        assertEquals(NEW_MOBILE, enterprise.contactMobile);
        // The backend stores the MD5 of the password, not the plain text.
        assertEquals(Md5Utils.getMD5("abc1234567"), backend.enterprise.users.get("xinchuang01").password);

        LegalPersonLoginActivity login = loginScreen(new Intent(app, LegalPersonLoginActivity.class));
        signIn(login, "xinchuang01", "abc1234567", captchaOf(login));
        assertTrue(login.isFinishing());
        assertEquals("新创科技有限公司", SessionManager.getInstance().getEnterpriseName());
    }

    @Test
    public void theFormIsCheckedInItsOrderBeforeTheServerChecksTheCode() {
        // Both the user name "abc" and a letters-only password are invalid. The password message
        // comes first, so the password is checked before the user name.
        RegisteredAccountActivity reg = filledForm("abc", "abcdefghij");
        int requests = backend.requests.size();
        tap(reg.btnNext);
        assertEquals("密码格式错误，密码10-32位，须包含字母和数字", toastText());
        type(reg.edtUserPassword, "abc1234567");
        tap(reg.btnNext);
        assertEquals("用户名格式错误，请输入6位以上字母和数字组合", toastText());
        // Neither local rejection sends a request.
        assertEquals(requests, backend.requests.size());

        type(reg.edtUserName, "xinchuang01");
        // Picks a code that cannot match the issued one: 000000, or 111111 if 000000 was issued.
        type(reg.edtVerifycode, "000000".equals(backend.enterprise.smsCodes.get(NEW_MOBILE)) ? "111111" : "000000");
        tap(reg.btnNext);
        waitFor(() -> "验证码错误".equals(toastText()));
        assertEquals("验证码错误", toastText());
        assertFalse(reg.isFinishing());
        // The server rejected the code, so no enterprise was created and the form stays open.
        assertTrue(backend.enterprise.enterprises.isEmpty());
    }
}
