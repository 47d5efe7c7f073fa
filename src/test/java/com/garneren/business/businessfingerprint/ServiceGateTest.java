/*
 * Checks the gate in front of private services: FingerprintHelper.authenticateLegacy and
 * FingerprintManager2.authenticate report an integer code to a callback, and the codes are
 * collected in results in call order. A finger check gives 0; type 1, type 2, type 3 without a
 * finger and a locked user give 5, 1, 1 and 4 without opening a screen; backing out of the screen
 * gives 2. A success under a five-minute frequency is kept, so a second call answers without a
 * screen, while a back-out clears it.
 */
package com.garneren.business.businessfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garneren.business.businessfingerprint.activity.AuthFingerActivity;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ServiceGateTest extends UnlockTest {
    /**
     * Codes in the order the callback got them; JUnit creates a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<Integer> results = new ArrayList<>();

    private void openPrivateService() {
        FingerprintHelper.authenticateLegacy(app, results::add);
    }

    @Test
    public void aPrivateServiceAsksForTheFingerAndASuccessHoldsForItsTime() {
        signedIn("13800000082");
        fingerEnrolled();
        FingerprintConfig config = settings(3, true, null);
        // settings already stored this config before the frequency changed, so it is stored again
        // after the change.
        config.setFrequency(Frequency.FREQ_5M);
        FingerprintManager2.getInstance().setFingerState(config);

        openPrivateService();
        Activity auth = runner.next(Duration.ofSeconds(2));
        assertTrue(auth instanceof AuthFingerActivity);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppRunner.idle(Duration.ofMillis(200));
        assertTrue(auth.isFinishing());
        assertEquals(List.of(0), results);

        openPrivateService();
        // Inside the five minutes the second call answers 0 without opening the unlock screen.
        assertNull(runner.next(Duration.ofMillis(500)));
        assertEquals(List.of(0, 0), results);
    }

    @Test
    public void theSettingsAnswerWithoutTheUnlockScreen() {
        signedIn("13800000082");
        // Each settings call replaces the stored config before the next call, and the codes are
        // checked together at the end.
        settings(1, false, null);
        openPrivateService();
        settings(2, true, null);
        openPrivateService();
        settings(3, false, null);
        openPrivateService();
        UserInfo user = FingerprintManager2.getInstance().getUserInfo();
        // Initializes the helper again with a dynamic proxy over the current user info that
        // answers true to isLocked and forwards every other call, so only the locked state
        // changes.
        FingerprintHelper.initialize(app, (UserInfo) Proxy.newProxyInstance(UserInfo.class.getClassLoader(),
                new Class<?>[]{UserInfo.class},
                (p, method, args) -> method.getName().equals("isLocked") ? Boolean.TRUE : method.invoke(user, args)));
        openPrivateService();
        assertNull(runner.next(Duration.ofMillis(500)));
        // 5 for type 1, 1 for type 2 and for type 3 without a finger, and 4 for the locked user.
        assertEquals(List.of(5, 1, 1, 4), results);
    }

    @Test
    public void leavingTheUnlockScreenAnswersTwoAndClearsTheVerification() {
        signedIn("13800000082");
        fingerEnrolled();
        FingerprintConfig config = settings(3, true, null);
        config.setFrequency(Frequency.FREQ_5M);
        // The config starts verified; the next call opens the unlock screen again, so the back-out
        // has to clear that flag.
        config.setVerified(true);
        // Calls the manager directly rather than going through the helper.
        FingerprintManager2.getInstance().authenticate(app, results::add, true, false, true);
        Activity auth = runner.next(Duration.ofSeconds(2));
        auth.onBackPressed();
        AppRunner.idle(Duration.ofMillis(200));
        assertEquals(List.of(2), results);

        openPrivateService();
        assertTrue(runner.next(Duration.ofSeconds(2)) instanceof AuthFingerActivity);
    }
}
