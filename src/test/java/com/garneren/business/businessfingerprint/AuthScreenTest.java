/*
 * Drives the unlock screen on Robolectric through the helpers inherited from UnlockTest.
 * unlockScreen asks FingerprintManager2 to authenticate, adding each result code it reports to
 * results, and takes the next started activity as the AuthFingerActivity. The tests cover the
 * masked phone number, the biometric prompt following the screen's visibility, the gesture
 * lockout, the dialog of other ways to unlock, and the result codes of the SMS sign-in path.
 */
package com.garneren.business.businessfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.activity.AuthFingerActivity;
import com.garneren.business.businessfingerprint.view.LockPatternView;
import com.garneren.business.login.activity.NewLoginActivity;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AuthScreenTest extends UnlockTest {
    private final List<Integer> results = new ArrayList<>();

    private AuthFingerActivity unlockScreen(boolean needFaceAuth) {
        // results::add collects every code the manager reports, so an empty list means the lock is
        // still closed.
        FingerprintManager2.getInstance().authenticate(app, results::add, true, needFaceAuth, true);
        return (AuthFingerActivity) runner.next(Duration.ofSeconds(2));
    }

    @Test
    public void showsTheMaskedNameAndListensForTheFingerWhileShown() throws Exception {
        signedIn("13800000083");
        fingerEnrolled();
        settings(3, true, null);
        AuthFingerActivity auth = unlockScreen(false);
        // The number 13800000083 shows only its first three and last two digits.
        assertEquals("138 **** **83", ((TextView) auth.findViewById(R.id.tv_phone)).getText().toString());
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());

        ActivityController<? extends Activity> controller = controllerOf(auth);
        // Stopping the screen dismisses the prompt, and resuming it shows a new one.
        controller.pause().stop();
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        controller.start().resume();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    @Config(instrumentedPackages = {"com.alibaba.android.arouter.utils", "com.garneren.business.businessfingerprint"})
    public void fiveWrongPatternsLockThePadForFiveMinutes() {
        signedIn("13800000083");
        settings(3, false, gesture(1, 2, 3, 6));
        AuthFingerActivity auth = unlockScreen(false);
        LockPatternView pad = auth.findViewById(R.id.lockPatternView);
        TextView message = auth.findViewById(R.id.messageTv);
        assertEquals("请输入手势密码", message.getText().toString());
        // Example: the stored pattern is 1-2-3-6 and 1-2-3-9 is drawn, so the first four misses
        // count the remaining tries down from 4 to 1.
        for (int left = 4; left >= 1; left--) {
            draw(pad, 1, 2, 3, 9);
            assertEquals("图案绘制错误，剩余次数" + left, message.getText().toString());
        }
        // The fifth miss locks the pad, and after that even the right pattern only repeats the
        // lockout message and reports no result.
        draw(pad, 1, 2, 3, 9);
        assertEquals("错误次数过多，请5分钟后再试", message.getText().toString());
        draw(pad, 1, 2, 3, 6);
        assertEquals("错误次数过多，请5分钟后再试", message.getText().toString());
        assertTrue(results.isEmpty());

        // Once the clock passes the five minutes, the right pattern unlocks with code 0 and the
        // screen finishes.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        draw(pad, 1, 2, 3, 6);
        assertEquals(List.of(0), results);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void otherWaysOfferTheFingerAndFaceCertification() {
        signedIn("13800000083");
        fingerEnrolled();
        settings(3, true, gesture(1, 2, 3, 6));
        AuthFingerActivity auth = unlockScreen(true);
        auth.findViewById(R.id.finger_tv_forgetPSW).performClick();
        Dialog ways = shownDialog();
        // With a finger enrolled and face auth requested, the dialog offers all five of these
        // texts.
        for (String way : new String[]{"其他方式", "指纹验证", "刷脸认证", "短信登录", "取消"}) {
            assertNotNull(way, find(ways.getWindow().getDecorView(), way));
        }
        tap(ways.getWindow().getDecorView(), "刷脸认证");
        // Choosing face certification ends the screen with code 3.
        assertEquals(List.of(3), results);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void smsSignInSignsOutAndUnlocksOnTheNextSignIn() {
        signedIn("13800000083");
        settings(3, false, gesture(1, 2, 3, 6));
        AuthFingerActivity auth = unlockScreen(false);
        auth.findViewById(R.id.finger_tv_forgetPSW).performClick();
        Dialog ways = shownDialog();
        // No finger is enrolled in this test, so the finger option is left out of the dialog.
        assertNull(find(ways.getWindow().getDecorView(), "指纹验证"));
        tap(ways.getWindow().getDecorView(), "短信登录");
        // Choosing SMS sign-in signs the user out before the login screen opens, and no result is
        // reported yet.
        assertFalse(FingerprintManager2.getInstance().getUserInfo().isLoggedIn());
        NewLoginActivity login = (NewLoginActivity) runner.next(Duration.ofSeconds(2));
        assertTrue(results.isEmpty());

        signIn(login, "13800000083", "secret1");
        AppRunner.idle(Duration.ofMillis(200));
        // Signing in again with the same number unlocks with code 0.
        assertEquals(List.of(0), results);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void smsSignInLeftWithoutSigningInKeepsTheLockClosed() throws Exception {
        signedIn("13800000083");
        settings(3, false, gesture(1, 2, 3, 6));
        AuthFingerActivity auth = unlockScreen(false);
        auth.findViewById(R.id.finger_tv_forgetPSW).performClick();
        tap(shownDialog().getWindow().getDecorView(), "短信登录");
        // The login screen is closed without a sign-in; when the unlock screen starts again, it
        // reports 2 and finishes.
        runner.next(Duration.ofSeconds(2)).finish();
        controllerOf(auth).pause().stop().start();
        assertEquals(List.of(2), results);
        assertTrue(auth.isFinishing());
    }
}
