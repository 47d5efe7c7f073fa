/*
 * Drives the account pages and presenters through three flows: closing the account, changing the
 * bound phone while signed in, and resetting it while signed out. One Views object implements all
 * four presenter view contracts and appends one line to got per callback, so each test asserts the
 * whole ordered sequence. await(n) blocks until n lines have arrived, which chains the
 * asynchronous presenter calls one after another. SMS codes are read back from the backend's
 * certs.smsCodes, and wrong codes are built so they always differ from the real one. Route taps
 * are captured by ShadowARouter instead of being opened.
 */
package com.garneren.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.user.activity.AccountLoginOutActivity;
import com.garneren.business.user.activity.SetPhoneSuccessActivity;
import com.garneren.business.user.contract.PaymentView;
import com.garneren.business.user.contract.PhoneRebindView;
import com.garneren.business.user.contract.SmsCountdownView;
import com.garneren.business.user.contract.VerifyCodeView;
import com.garneren.business.user.net.response.CancelPaymentResp;
import com.garneren.business.user.net.response.CredentialResp;
import com.garneren.business.user.net.response.MobileCheckResp;
import com.garneren.business.user.net.response.ResetMobileResp;
import com.garneren.business.user.net.response.SmsCodeResp;
import com.garneren.business.user.presenter.PaymentPresenter;
import com.garneren.business.user.presenter.PhoneRebindPresenter;
import com.garneren.business.user.presenter.SmsCountdownPresenter;
import com.garneren.business.user.presenter.VerifyCodePresenter;
import com.garneren.lib.router.RouteNavigator;
import com.pingan.smt.host.ShadowARouter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * With the ARouter launcher package instrumented, ShadowARouter applies to it and records each
 * postcard, so ShadowARouter.last can show the extras a tap sent.
 */
@Config(shadows = ShadowARouter.class, instrumentedPackages = "com.alibaba.android.arouter.launcher")
public class AccountTest extends PersonalTest {

    /**
     * Records what the account presenters report, one line each.
     */
    private static class Views implements PaymentView, PhoneRebindView, SmsCountdownView, VerifyCodeView {
        final List<String> got = new ArrayList<>();
        /**
         * Holds every onTick value in arrival order, and the countdown test reads the first one.
         */
        final List<Long> ticks = new ArrayList<>();
        /**
         * credential and preValidCode keep values from one answer that a later call has to send
         * back: the reset credential, and the pre-validation code for the rebind SMS.
         */
        String credential;
        String preValidCode;

        public void showLoadings() { }
        public void dismissLoadings() { }
        public void onError(String code, String msg) { got.add("error:" + code + ":" + msg); }
        public void isFinishPay(CancelPaymentResp resp) { got.add("paymentClosed:" + resp.paymentCancel); }
        /**
         * Both this and accoutCalce record "closed:", so the sequence alone cannot tell which of
         * the two fired.
         */
        public void commit(CancelPaymentResp resp) { got.add("closed:" + resp.paymentCancel); }
        public void onTick(long seconds) { ticks.add(seconds); }
        public void onTickFinish() { got.add("tickFinish"); }
        public void sendSms(SmsCodeResp resp) { got.add("sms"); }
        public void commit(MobileCheckResp resp) { got.add("rebound:" + resp.mobile); }
        public void accoutCalce(CancelPaymentResp resp) { got.add("closed:" + resp.paymentCancel); }
        public void sendSms(CredentialResp resp) { credential = resp.credential; got.add("credential"); }
        public void commit(ResetMobileResp resp) { got.add("reset:" + resp.success); }
        public void isLegatily(MobileCheckResp resp) { preValidCode = resp.preValidCode; got.add("free:" + resp.mobile); }
        public void mobileVerly(MobileCheckResp resp) { got.add("verified:" + resp.mobile); }

        void await(int size) {
            // Returns once at least size lines are in, so lines arriving later are not waited for.
            waitFor(() -> got.size() >= size);
        }
    }

    private String code(String mobile, String type) {
        // Keyed by "mobile|type". The result is null if no code was sent for that pair, and then
        // the code.equals(...) calls in the tests throw.
        return backend.certs.smsCodes.get(mobile + "|" + type);
    }

    @Test
    public void closingTheAccountTakesAReasonThenTheSmsCode() {
        signedIn("13800000030");
        ShadowARouter.opened.clear();
        RouteNavigator.navigate("/user/account/loginCalce/");
        Activity page = runner.next(Duration.ofSeconds(5));
        // The page's toString is the failure message, so a failure names the activity that
        // actually came up.
        assertTrue(String.valueOf(page), page instanceof AccountLoginOutActivity);
        View next = page.findViewById(R.id.user_account_next_bt);
        View opinion = page.findViewById(R.id.account_opinion_rLayout);
        // Next stays disabled until a reason is picked.
        assertFalse(next.isEnabled());

        // rb5 sends reasonType "6" with the typed opinion and shows the opinion box. The length
        // label reads "4" for the four characters typed.
        tap(page.findViewById(R.id.rb5));
        assertTrue(next.isEnabled());
        assertEquals(View.VISIBLE, opinion.getVisibility());
        type(page.findViewById(R.id.user_account_opinion_editText), "不常用了");
        assertEquals("4", ((TextView) page.findViewById(R.id.user_account_text_length)).getText().toString());
        tap(next);
        Postcard sent = ShadowARouter.last("/user/account_calce/act");
        assertEquals("6", sent.getExtras().getString("reasonType"));
        assertEquals("不常用了", sent.getExtras().getString("other_reason"));

        // rb1 hides the box as INVISIBLE rather than GONE, and sends reasonType "2" with the
        // reason's own label as other_reason in place of the typed text.
        tap(page.findViewById(R.id.rb1));
        assertEquals(View.INVISIBLE, opinion.getVisibility());
        tap(next);
        sent = ShadowARouter.last("/user/account_calce/act");
        assertEquals("2", sent.getExtras().getString("reasonType"));
        assertEquals("账号不安全", sent.getExtras().getString("other_reason"));

        Views views = new Views();
        // The pay-status answer must still arrive although another presenter is destroyed right
        // after the request.
        new PaymentPresenter(views).queryPayStatus();
        // another account page going away leaves this request alone
        new VerifyCodePresenter(views).onDestroy();
        views.await(1);
        PhoneRebindPresenter rebind = new PhoneRebindPresenter(views);
        rebind.sendSmsCode("13800000030", "SMS_ACCOUNT_CANCEL", null);
        views.await(2);
        rebind.calculateAccount(code("13800000030", "SMS_ACCOUNT_CANCEL"), "SMS_ACCOUNT_CANCEL", "账号不安全", "2");
        views.await(3);
        assertEquals(List.of("paymentClosed:true", "sms", "closed:true"), views.got);
        // A successful close stores the reason under the mobile and removes the account.
        assertEquals("账号不安全", backend.certs.closedAccounts.get("13800000030"));
        assertFalse(backend.users.accounts.containsKey("13800000030"));
    }

    @Test
    public void anOpenPaymentAccountOrAWrongCodeStopsTheClosing() {
        signedIn("13800000031");
        // Listing this mobile in openPayments makes queryPayStatus report false and the final
        // close fail with 3006.
        backend.certs.openPayments.add("13800000031");
        Views views = new Views();
        new PaymentPresenter(views).queryPayStatus();
        views.await(1);
        PhoneRebindPresenter rebind = new PhoneRebindPresenter(views);
        rebind.sendSmsCode("13800000031", "SMS_ACCOUNT_CANCEL", null);
        views.await(2);
        String code = code("13800000031", "SMS_ACCOUNT_CANCEL");
        // The guessed code always differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000". It fails with 3002, and only the right code reaches the
        // 3006 refusal.
        rebind.calculateAccount(code.equals("000000") ? "111111" : "000000", "SMS_ACCOUNT_CANCEL", "重复注册", "4");
        views.await(3);
        rebind.calculateAccount(code, "SMS_ACCOUNT_CANCEL", "重复注册", "4");
        views.await(4);
        assertEquals(List.of("paymentClosed:false", "sms", "error:3002:验证码错误", "error:3006:请先注销电子钱包"), views.got);
        assertTrue(backend.users.accounts.containsKey("13800000031"));
    }

    @Test
    public void theBoundPhoneIsChangedAfterTheOldOneIsVerifiedAndTheSuccessPageLeadsToSignIn() {
        signedIn("13800000032");
        Views views = new Views();
        VerifyCodePresenter verify = new VerifyCodePresenter(views);
        // verifyMobile checks the old, signed-in number. checkLegality checks that the new number
        // is free and hands back the preValidCode that sendSmsCode must carry.
        verify.verifyMobile("13800000032");
        views.await(1);
        verify.checkLegality("13800000033");
        views.await(2);
        PhoneRebindPresenter rebind = new PhoneRebindPresenter(views);
        rebind.sendSmsCode("13800000033", "SMS_REBIND_MOBILE", views.preValidCode);
        views.await(3);
        // The countdown starts as soon as the SMS send succeeds.
        assertTrue(rebind.isCountingDown());
        // Once rebound, the backend keys the account by the new number only.
        rebind.submitRebind("13800000033", code("13800000033", "SMS_REBIND_MOBILE"), null);
        views.await(4);
        assertEquals(List.of("verified:13800000032", "free:13800000033", "sms", "rebound:13800000033"), views.got);
        assertTrue(backend.users.accounts.containsKey("13800000033"));
        assertFalse(backend.users.accounts.containsKey("13800000032"));

        // The success page's button counts down from 3, then opens sign-in and finishes the page;
        // 20 seconds covers that countdown.
        SetPhoneSuccessActivity done = runner.launch(SetPhoneSuccessActivity.class, new Intent(app, SetPhoneSuccessActivity.class));
        assertEquals("返回登录(3)", ((TextView) done.findViewById(R.id.user_btn_commit)).getText().toString());
        Activity login = runner.next(Duration.ofSeconds(20));
        assertTrue(String.valueOf(login), login instanceof NewLoginActivity);
        assertTrue(done.isFinishing());
    }

    @Test
    public void aWrongOldPhoneATakenNumberOrAWrongCodeIsRefusedAndTheCountdownEnds() {
        // Both numbers get accounts, so 13800000035 is already registered and checkLegality
        // refuses it with 3001.
        signedIn("13800000035");
        signedIn("13800000034");
        Views views = new Views();
        VerifyCodePresenter verify = new VerifyCodePresenter(views);
        // A number other than the signed-in one is refused as the old phone with 3004.
        verify.verifyMobile("13800000099");
        views.await(1);
        verify.checkLegality("13800000035");
        views.await(2);
        PhoneRebindPresenter rebind = new PhoneRebindPresenter(views);
        // With a null preValidCode the send still succeeds and records "sms".
        rebind.sendSmsCode("13800000036", "SMS_REBIND_MOBILE", null);
        views.await(3);
        String code = code("13800000036", "SMS_REBIND_MOBILE");
        rebind.submitRebind("13800000036", code.equals("000000") ? "111111" : "000000", null);
        views.await(4);
        assertEquals(List.of("error:3004:原手机号不正确", "error:3001:该手机号已注册", "sms", "error:3002:验证码错误"), views.got);

        // Advancing the main looper 61 seconds runs the countdown to its end. tickFinish becomes
        // the fifth line, and the first tick is at least 59.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("tickFinish", views.got.get(4));
        assertFalse(rebind.isCountingDown());
        assertTrue(views.ticks.get(0) >= 59);
    }

    @Test
    public void aSignedOutResetSendsACodeForACredentialAndChecksBoth() {
        // No user is signed in here. The send answers with a CredentialResp, whose credential
        // Views keeps.
        Views views = new Views();
        SmsCountdownPresenter reset = new SmsCountdownPresenter(views);
        reset.sendSmsCode("13800000037", null);
        views.await(1);
        String code = code("13800000037", "SMS_RESET_MOBILE");
        // The right code with a forged credential gives 3005, a wrong code with the real
        // credential gives 3002, and only both right together give reset:true.
        reset.submitRebind("13800000037", code, "forged");
        views.await(2);
        reset.submitRebind("13800000037", code.equals("000000") ? "111111" : "000000", views.credential);
        views.await(3);
        reset.submitRebind("13800000037", code, views.credential);
        views.await(4);
        assertEquals(List.of("credential", "error:3005:凭证无效", "error:3002:验证码错误", "reset:true"), views.got);
    }
}
