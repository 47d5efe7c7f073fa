/*
 * Launches the app at SplashActivity with the launcher intent and checks whether the unlock screen
 * stands between it and MainActivity. Each test prepares a signed-in device with stored settings,
 * then follows the screens the runner reports in order. Type 2 with the finger on must show
 * AuthFingerActivity and a biometric prompt before the main screen, type 3 must go straight
 * through, and backing out of the unlock screen must finish the splash and open nothing else.
 */
package com.garneren.business.businessfingerprint;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garneren.business.businessfingerprint.activity.AuthFingerActivity;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.time.Duration;

public class LaunchGateTest extends UnlockTest {
    /**
     * The intent a launcher icon sends, shared by the tests and never changed.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void everyLaunchAsksForTheFingerBeforeTheMainScreen() {
        installedBefore();
        signedIn("13800000081");
        fingerEnrolled();
        settings(2, true, null);

        runner.launch(SplashActivity.class, LAUNCHER);
        Activity auth = runner.next(Duration.ofSeconds(2));
        assertTrue(auth instanceof AuthFingerActivity);
        // A prompt has to be up so authenticateCurrentSessionSuccessfully has a session to
        // complete.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppRunner.idle(Duration.ofMillis(200));
        assertTrue(auth.isFinishing());
        assertTrue(runner.next(Duration.ofSeconds(3)) instanceof MainActivity);
    }

    @Test
    public void privateServicesOnlyLetTheLaunchGoStraightOn() {
        installedBefore();
        signedIn("13800000081");
        fingerEnrolled();
        settings(3, true, null);

        runner.launch(SplashActivity.class, LAUNCHER);
        assertTrue(runner.next(Duration.ofSeconds(3)) instanceof MainActivity);
        // With type 3, no biometric prompt was shown at all on the way to the main screen.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void leavingTheUnlockScreenClosesTheApp() {
        installedBefore();
        signedIn("13800000081");
        // A gesture and no enrolled finger; the unlock screen still opens for type 2.
        settings(2, false, gesture(1, 2, 3, 6));

        SplashActivity splash = runner.launch(SplashActivity.class, LAUNCHER);
        Activity auth = runner.next(Duration.ofSeconds(2));
        auth.onBackPressed();
        AppRunner.idle(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertNull(runner.next(Duration.ofSeconds(1)));
    }
}
