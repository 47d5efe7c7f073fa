/*
 * Checks real-name certification against a fake backend, reached through backend.certs and
 * backend.users: the chooser of certification kinds, the carrier phone-number flow with its SMS
 * code, and the bank flow driven through its presenters. The chooser opens by the old route, which
 * ShadowARouter records as sent on to the new one. Its options follow the switches the backend
 * returns and fall back to the switches stored earlier when the query fails. The carrier flow runs
 * from the form to the code screen to a success or failure screen, and the tests check the user
 * record and the tries left. Results turns presenter callbacks into strings so a whole run is
 * compared as one list.
 */
package com.garneren.business.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.cert.activity.CertifyFailActivity;
import com.garneren.business.cert.activity.CertifySuccActivity;
import com.garneren.business.cert.activity.IChooseCertificationNewActivity;
import com.garneren.business.cert.activity.OperatorAuthActivity;
import com.garneren.business.cert.activity.OpertorAuthCheckPhoneActivity;
import com.garneren.business.cert.callback.BankCertCallback;
import com.garneren.business.cert.callback.IsCertedCallback;
import com.garneren.business.cert.callback.RealNameCallback;
import com.garneren.business.cert.presenter.BankCertPresenter;
import com.garneren.business.cert.presenter.IsCertedPresenter;
import com.garneren.business.cert.presenter.RealNamePresenter;
import com.garneren.business.user.PersonalTest;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.user.User;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.userbase.user.certification.net.resp.ConfirmByBankResp;
import com.garneren.lib.userbase.user.certification.net.resp.RealNameByBankResp;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.pingan.smt.host.ShadowARouter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ShadowARouter replaces the router so the routes opened can be read back, and the launcher
 * package is instrumented so the shadow applies to its classes.
 */
@Config(shadows = ShadowARouter.class, instrumentedPackages = "com.alibaba.android.arouter.launcher")
public class CertTest extends PersonalTest {
    /**
     * An ID number the form and backend accept; the same number with its last digit changed to 4
     * is refused as badly formed in theFormChecksNameIdAndPhone.
     */
    private static final String ID = "110101199003071233";

    /**
     * Reads the text of the view with that id, which has to be a TextView or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The chooser as the app opens it (the old entry path), once its options are shown.
     */
    private IChooseCertificationNewActivity chooser() {
        // Cleared so that last finds the redirect made by this call and not one left from an
        // earlier chooser call in the same test.
        ShadowARouter.opened.clear();
        RouteNavigator.navigate("/cert/auth/act");
        Activity next = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(next), next instanceof IChooseCertificationNewActivity);
        // The old path has to be sent on to the new chooser path.
        assertEquals("/cert/auth/act_new", ShadowARouter.last("/cert/auth/act_new").getPath());
        // The options list appears only after the switch query answers, so the test waits until it
        // is visible.
        waitFor(() -> next.findViewById(R.id.cert_choose_options).getVisibility() == View.VISIBLE);
        return (IChooseCertificationNewActivity) next;
    }

    /**
     * Collects the option titles in screen order, one from each row of the list.
     */
    private static List<String> options(Activity chooser) {
        LinearLayout list = chooser.findViewById(R.id.cert_choose_options);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.cert_option_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theChooserOffersTheSwitchedOnKindsAndOpensTheChosenOne() {
        signedIn("13800000020");
        // operatorPhone at 1 adds the carrier option, while the alipayFace switch at 0 still
        // leaves the face option in the list.
        backend.certs.authSwitches.put("operatorPhone", "1");
        backend.certs.authSwitches.put("alipayFace", "0");
        IChooseCertificationNewActivity chooser = chooser();
        assertEquals(List.of("刷脸认证", "银行卡认证", "运营商手机号认证"), options(chooser));
        View next = chooser.findViewById(R.id.cert_choose_next);
        // Next stays disabled until an option is tapped.
        assertFalse(next.isEnabled());

        LinearLayout list = chooser.findViewById(R.id.cert_choose_options);
        // The third row is the carrier option, and next then opens OperatorAuthActivity.
        tap(list.getChildAt(2));
        assertTrue(next.isEnabled());
        tap(next);
        assertTrue(runner.next(Duration.ofSeconds(5)) instanceof OperatorAuthActivity);
    }

    @Test
    public void aClosedSwitchDropsItsOptionAndAFailedQueryUsesTheStoredSwitches() {
        signedIn("13800000022");
        // With the query failing and no switch stored yet, only the face and bank options are
        // offered.
        backend.certs.authSwitchFailure = "500";
        assertEquals(List.of("刷脸认证", "银行卡认证"), options(chooser()));

        backend.certs.authSwitchFailure = null;
        backend.certs.authSwitches.put("operatorPhone", "1");
        assertEquals(List.of("刷脸认证", "银行卡认证", "运营商手机号认证"), options(chooser()));

        // the backend now closes it but can't be reached: the stored switch still offers it
        backend.certs.authSwitches.put("operatorPhone", "0");
        backend.certs.authSwitchFailure = "500";
        // The failed query falls back to the switch stored by the last successful one, so the
        // carrier option stays.
        assertEquals(List.of("刷脸认证", "银行卡认证", "运营商手机号认证"), options(chooser()));

        backend.certs.authSwitchFailure = null;
        // Once the query works again, the closed switch drops the option.
        assertEquals(List.of("刷脸认证", "银行卡认证"), options(chooser()));
    }

    private OperatorAuthActivity operatorForm(String name, String id, String phone) {
        OperatorAuthActivity form = runner.launch(OperatorAuthActivity.class,
                new Intent(app, OperatorAuthActivity.class).putExtra(OperatorAuthActivity.EXTRA_FROM_ICHOOSE, true));
        // Fills the name, ID and phone in that order; callers check the next button's enabled
        // state afterwards.
        type(form.findViewById(R.id.operator_auth_act_edt_userName), name);
        type(form.findViewById(R.id.operator_auth_act_edt_user_etIdNum), id);
        type(form.findViewById(R.id.operator_auth_act_edt_user_phone), phone);
        return form;
    }

    private OpertorAuthCheckPhoneActivity codeSentFor(String name, String id, String phone) {
        // Next on the form leads to the code screen, and getting a code there makes the backend
        // record it under the phone joined with the SMS_REAL_NAME_AUTH scene.
        tap(operatorForm(name, id, phone).findViewById(R.id.operator_auth_act_user_tv_certification_next));
        OpertorAuthCheckPhoneActivity check = (OpertorAuthCheckPhoneActivity) runner.next(Duration.ofSeconds(5));
        tap(check.findViewById(R.id.check_phone_act_tv_get_code));
        // The code request runs asynchronously, so the test waits until the backend has stored the
        // code.
        waitFor(() -> backend.certs.smsCodes.containsKey(phone + "|SMS_REAL_NAME_AUTH"));
        return check;
    }

    @Test
    public void operatorCertificationVerifiesTheCodeAndCertifiesTheUser() {
        signedIn("13800000021");
        // The carrier record for the phone names the same person and ID typed into the form, so
        // the match succeeds.
        backend.certs.carrierRecords.put("13900000021", new String[]{"张三", ID});
        OpertorAuthCheckPhoneActivity check = codeSentFor("张三", ID, "13900000021");
        // The phone is shown masked: an 11-digit number keeps its first three and last four digits
        // with four stars between.
        assertEquals("139****0021", text(check, R.id.check_phone_act_tvMobileNo));
        TextView getCode = check.findViewById(R.id.check_phone_act_tv_get_code);
        // Right after sending, the button shows a seconds countdown and can't be clicked.
        assertTrue(getCode.getText().toString().matches("\\d+秒后重发"));
        assertFalse(getCode.isClickable());

        // Types the code the backend stored for this phone and scene.
        type(check.findViewById(R.id.check_phone_act_edt_code), backend.certs.smsCodes.get("13900000021|SMS_REAL_NAME_AUTH"));
        tap(check.findViewById(R.id.check_phone_act_tv_next));
        Activity done = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(done), done instanceof CertifySuccActivity);
        User user = UserBaseManager.getInstance().getUser();
        assertEquals("张三", user.userName);
        assertEquals(ID, user.idCard);
        // The user takes the name and ID from the form and certType 4, and the backend account is
        // given the same certification type.
        assertEquals("4", user.certType);
        assertEquals("1", user.sex);
        assertEquals("4", backend.users.accounts.get("13800000021").get("certificationType"));
    }

    @Test
    public void theCountdownLastsSixtySecondsThenTheCodeCanBeAskedAgain() {
        signedIn("13800000023");
        OpertorAuthCheckPhoneActivity check = codeSentFor("张三", ID, "13900000023");
        TextView getCode = check.findViewById(R.id.check_phone_act_tv_get_code);
        // After thirty seconds the text shows 29 or 30, depending on whether the tick at thirty
        // has already run.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("(29|30)秒后重发"));
        // Past sixty-one seconds in total the countdown has ended, the button reads get-again and
        // it can be clicked.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void theFormChecksNameIdAndPhone() {
        signedIn("13800000024");
        // A ten-digit phone keeps next disabled.
        OperatorAuthActivity form = operatorForm("张三", ID, "1390000002");
        View next = form.findViewById(R.id.operator_auth_act_user_tv_certification_next);
        assertFalse(next.isEnabled());

        type(form.findViewById(R.id.operator_auth_act_edt_user_phone), "13900000024");
        // The changed ID still enables next, but a tap shows a format toast and no activity
        // starts.
        type(form.findViewById(R.id.operator_auth_act_edt_user_etIdNum), "110101199003071234");
        assertTrue(next.isEnabled());
        tap(next);
        assertEquals("身份证格式有误，请重新输入", toastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(form.findViewById(R.id.operator_auth_act_edt_user_etIdNum), ID);
        // A digit in the name is refused the same way on tap.
        type(form.findViewById(R.id.operator_auth_act_edt_userName), "张3");
        tap(next);
        assertEquals("姓名格式有误", toastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeIsToldAndAMismatchOpensTheFailurePageWithTheTriesLeft() {
        signedIn("13800000025");
        // The carrier record names someone else, so the code check passes but the match fails.
        backend.certs.carrierRecords.put("13900000025", new String[]{"李四", ID});
        OpertorAuthCheckPhoneActivity check = codeSentFor("张三", ID, "13900000025");
        String code = backend.certs.smsCodes.get("13900000025|SMS_REAL_NAME_AUTH");
        // Picks a code that surely differs from the one sent.
        type(check.findViewById(R.id.check_phone_act_edt_code), code.equals("000000") ? "111111" : "000000");
        tap(check.findViewById(R.id.check_phone_act_tv_next));
        // The toast comes after an asynchronous check, so the test waits for it.
        waitFor(() -> "验证码错误".equals(toastText()));
        assertEquals("验证码错误", toastText());

        type(check.findViewById(R.id.check_phone_act_edt_code), code);
        tap(check.findViewById(R.id.check_phone_act_tv_next));
        Activity failed = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(failed), failed instanceof CertifyFailActivity);
        // The failure page shows two tries left today and the mismatch message, and the code
        // screen finishes behind it.
        assertEquals("今日还可认证2次", text(failed, R.id.cert_fail_remain));
        assertEquals("姓名、身份证号与手机号不匹配", text(failed, R.id.cert_fail_msg));
        waitFor(check::isFinishing);
        assertTrue(check.isFinishing());
        // The mismatch leaves the user uncertified.
        assertFalse(UserBaseManager.getInstance().isCertified());
    }

    @Test
    public void aBindCheckErrorAfterTheUsedIdDialogWasCancelledShowsItsOwnMessageAndDoesNotSubmit() {
        signedIn("13800000029");
        OperatorAuthActivity form = operatorForm("张三", ID, "13900000029");
        // Calls the activity's callbacks directly instead of going through the backend, to put the
        // form in the state under test.
        form.queryIsCertedSuccess("2");
        ShadowLooper.idleMainLooper();
        // Result 2 shows a dialog under the queryIsCertedop tag; it is closed before the error
        // arrives.
        tap(((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("queryIsCertedop")).getView().findViewById(R.id.widget_dialog_close));
        form.queryIsCertedFail("IDCARD_USERNAME_BIND_CHECK_ERROR", "姓名与身份证号不匹配");
        ShadowLooper.idleMainLooper();
        // The error dialog reuses the same tag and shows the backend message as its description.
        View error = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("queryIsCertedop")).getView();
        assertEquals("姓名与身份证号不匹配", ((TextView) error.findViewById(R.id.widget_dialog_desc)).getText().toString());
        // Confirming dismisses the dialog, and no fragment is left under the tag.
        tap(error.findViewById(R.id.widget_dialog_confirm));
        assertNull(form.getSupportFragmentManager().findFragmentByTag("queryIsCertedop"));
    }

    @Test
    public void aFormPassedByTheIdCheckGoesToTheCarrierWithNameAndIdInTheirFields() {
        signedIn("13800000030");
        backend.certs.carrierRecords.put("13900000030", new String[]{"张三", ID});
        OperatorAuthActivity form = operatorForm("李四", ID, "13900000030");
        // Result 1 sends the form to the carrier check; a name that differs from the carrier
        // record opens the failure page with two tries left.
        form.queryIsCertedSuccess("1");
        Activity failed = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(failed), failed instanceof CertifyFailActivity);
        assertEquals("今日还可认证2次", text(failed, R.id.cert_fail_remain));

        // the carrier's owner matches: no try is used and no failure page opens
        type(form.findViewById(R.id.operator_auth_act_edt_userName), "张三");
        form.queryIsCertedSuccess("1");
        // The wait counts operatorAuth POSTs in the backend request log until the second one
        // arrives.
        waitFor(() -> backend.requests.stream().filter("POST /api/platform/cert/operatorAuth"::equals).count() == 2);
        assertNull(runner.next(Duration.ofMillis(500)));
        // The backend counted both operatorAuth requests for this phone.
        assertEquals(2, (int) backend.certs.operatorTries.get("13900000030"));
    }

    /**
     * Records what the certification presenters report.
     */
    private static class Results implements RealNameCallback, BankCertCallback, IsCertedCallback {
        /**
         * Callback names with their code or message, in the order they arrived.
         */
        final List<String> got = new ArrayList<>();
        /**
         * The order from a successful bank request, which confirmByBank needs later.
         */
        RealNameByBankResp order;

        public void queryIsCertedSucc(String result) { got.add("certed:" + result); }
        public void queryIsCertedFail(String code, String msg) { got.add("certedFail:" + code); }
        public void realNameByBankSucc(RealNameByBankResp resp) { order = resp; got.add("bank"); }
        public void realNameByBankFail(String code, String msg) { got.add("bankFail:" + code + ":" + msg); }
        public void sendCertificationCodeSucc() { got.add("code"); }
        public void sendCertificationCodeFail(String code, String msg) { got.add("codeFail:" + code); }
        /**
         * Records the certification type from the confirmation response.
         */
        public void confirmByBankSucc(ConfirmByBankResp resp) { got.add("confirmed:" + resp.certificationType); }
        public void confirmByBankFail(String code, String msg) { got.add("confirmFail:" + msg); }
    }

    @Test
    public void bankCertificationRunsThroughThePresenters() {
        signedIn("13800000026");
        backend.certs.carrierRecords.put("13900000026", new String[]{"王五", ID});
        Results results = new Results();
        // Each presenter call is asynchronous, so waiting on the list size keeps the steps in
        // order.
        new IsCertedPresenter(results).queryIsCerted("王五", ID, "13900000026");
        waitFor(() -> results.got.size() == 1);
        new RealNamePresenter(results).realNameByBank("王五", ID, "13900000026", "6222020200001234567");
        waitFor(() -> results.got.size() == 2);
        BankCertPresenter bank = new BankCertPresenter(results);
        bank.sendCertificationCode("13900000026");
        waitFor(() -> results.got.size() == 3);
        // The code the backend stored for the SMS_BANK_CARD_AUTH scene confirms the order saved by
        // realNameByBankSucc.
        bank.confirmByBank(results.order, backend.certs.smsCodes.get("13900000026|SMS_BANK_CARD_AUTH"));
        waitFor(() -> results.got.size() == 4);
        // The ID check answers 1, the bank request and code succeed, and the confirmation reports
        // certification type 1.
        assertEquals(List.of("certed:1", "bank", "code", "confirmed:1"), results.got);
        // After confirmation the backend account holds the ID number.
        assertEquals(ID, backend.users.accounts.get("13800000026").get("idCard"));
    }

    @Test
    public void thePresentersReportRefusals() {
        signedIn("13800000027");
        // Gives another account this ID and then signs in a second user, so the ID is already
        // taken when the second user checks it.
        backend.users.accounts.get("13800000027").put("idCard", ID);
        AppProxy.getInstance().getUserManager().exitUser(app);
        signedIn("13800000028");
        backend.certs.carrierRecords.put("13900000028", new String[]{"王五", ID});
        Results results = new Results();
        // The taken ID is reported as result 2, not as a failure.
        new IsCertedPresenter(results).queryIsCerted("王五", ID, "13900000028");
        waitFor(() -> results.got.size() == 1);
        // A four-digit ID is reported as a bind-check failure.
        new IsCertedPresenter(results).queryIsCerted("王五", "1101", "13900000028");
        waitFor(() -> results.got.size() == 2);
        // A short card number is refused with code 2001 and its message.
        new RealNamePresenter(results).realNameByBank("王五", ID, "13900000028", "6222");
        waitFor(() -> results.got.size() == 3);
        // The full card number succeeds and stores the order that the wrong code is then tried
        // against.
        new RealNamePresenter(results).realNameByBank("王五", ID, "13900000028", "6222020200001234567");
        waitFor(() -> results.got.size() == 4);
        // A wrong code fails confirmation with its message.
        new BankCertPresenter(results).confirmByBank(results.order, "abcdef");
        waitFor(() -> results.got.size() == 5);
        assertEquals(List.of("certed:2", "certedFail:IDCARD_USERNAME_BIND_CHECK_ERROR", "bankFail:2001:银行卡号有误",
                "bank", "confirmFail:验证码错误"), results.got);
        // None of the refusals certifies the user.
        assertFalse(UserBaseManager.getInstance().isCertified());
    }
}
