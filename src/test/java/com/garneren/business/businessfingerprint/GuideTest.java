/*
 * Checks the guide that follows sign-in: with a finger enrolled it offers the fingerprint prompt,
 * without one it asks for a gesture, and after a success a tip screen follows and the settings are
 * saved. FingerprintHelper.checkAndGuide takes a release callback, and the released counter
 * records how often it runs, so each test can tell when the guide lets the caller go on. The last
 * test shows the guide being skipped once the user has asked not to be reminded or has stored type
 * 1.
 */
package com.garneren.business.businessfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.activity.GuideFingerActivity;
import com.garneren.business.businessfingerprint.activity.GuideGestureActivity;
import com.garneren.business.businessfingerprint.activity.TipSuccessAuthActivity;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

public class GuideTest extends UnlockTest {
    /**
     * Counts calls of the release callback passed to checkAndGuide across the steps of one test.
     */
    private final AtomicInteger released = new AtomicInteger();

    private MainActivity main() {
        installedBefore();
        return runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private static String tip(TipSuccessAuthActivity tip) {
        return ((TextView) tip.findViewById(R.id.finger_tv_content)).getText().toString();
    }

    @Test
    public void signingInGuidesToTheFingerAndConfirmsIt() {
        fingerEnrolled();
        main();
        signedIn("13800000086");
        // Signing in while the main screen runs is enough to open the finger guide; this test
        // makes no checkAndGuide call.
        GuideFingerActivity guide = (GuideFingerActivity) runner.next(Duration.ofSeconds(2));
        // The Robolectric shadow completes the current biometric session as a match, and the idle
        // lets the callbacks run and the guide finish.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppRunner.idle(Duration.ofMillis(100));
        assertTrue(guide.isFinishing());

        TipSuccessAuthActivity tip = (TipSuccessAuthActivity) runner.next(Duration.ofSeconds(1));
        assertEquals("已开启指纹解锁验证", tip(tip));
        FingerprintConfig saved = FingerprintManager2.getInstance().getFingerState();
        assertTrue(saved.finger);
        // After the finger guide the stored type is 3, the value UnlockTest's settings helper
        // documents for private services.
        assertEquals(3, saved.type);
    }

    @Test
    public void withoutAFingerTheGestureIsDrawnTwiceAndTheReleaseRuns() {
        signedIn("13800000086");
        MainActivity main = main();
        FingerprintHelper.checkAndGuide(main, released::incrementAndGet);
        GuideGestureActivity guide = (GuideGestureActivity) runner.next(Duration.ofSeconds(2));
        // Without fingerEnrolled the guide opens the gesture screen, and the pattern is drawn
        // twice, as on the creation screen.
        draw(guide.findViewById(R.id.lockPatternView), 3, 5, 7, 8);
        draw(guide.findViewById(R.id.lockPatternView), 3, 5, 7, 8);

        TipSuccessAuthActivity tip = (TipSuccessAuthActivity) runner.next(Duration.ofSeconds(1));
        assertEquals("已开启手势解锁验证", tip(tip));
        // The release callback waits for the confirm button on the tip screen rather than running
        // when the gesture is saved.
        assertEquals(0, released.get());
        tip.findViewById(R.id.fingerprint_bt_sure).performClick();
        assertEquals(1, released.get());
        assertEquals(gesture(3, 5, 7, 8), FingerprintManager2.getInstance().getFingerState().gestureMsg);
    }

    @Test
    public void dontAskAgainOrNeverSkipTheGuide() {
        fingerEnrolled();
        signedIn("13800000086");
        MainActivity main = main();
        FingerprintHelper.checkAndGuide(main, released::incrementAndGet);
        GuideFingerActivity guide = (GuideFingerActivity) runner.next(Duration.ofSeconds(2));
        // The don't-remind link finishes the guide and runs the release at once, so the count goes
        // to 1.
        guide.findViewById(R.id.finger_tv_no_tip).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(1, released.get());

        // With the don't-remind flag stored, checkAndGuide calls release straight away without
        // opening the guide.
        FingerprintHelper.checkAndGuide(main, released::incrementAndGet);
        assertEquals(2, released.get());
        // Type 1 with noTipAgain cleared makes the stored type the only reason the guide is
        // skipped.
        FingerprintConfig never = settings(1, false, null);
        never.noTipAgain = false;
        FingerprintManager2.getInstance().setFingerState(never);
        FingerprintHelper.checkAndGuide(main, released::incrementAndGet);
        assertEquals(3, released.get());
        // No further screen opens within half a second.
        assertNull(runner.next(Duration.ofMillis(500)));
    }
}
