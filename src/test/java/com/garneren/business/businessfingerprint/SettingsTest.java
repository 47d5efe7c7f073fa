/*
 * Drives FingerprintSettingActivity, opened by its ARouter path, and checks what the unlock
 * manager holds after leaving it. The finger toggle leads to a biometric prompt or a dialog, and
 * the gesture toggle opens the creation or check screen, whose result is handed back with
 * returnResult; each change that succeeds shows a toast. The settings are read back only after
 * leave taps the toolbar back button, and when no way to verify is on, that exit stops on a dialog
 * instead. Dialog buttons are found by their text with the tap and find helpers from UnlockTest.
 */
package com.garneren.business.businessfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.businessfingerprint.activity.CreateGestureActivity;
import com.garneren.business.businessfingerprint.activity.FingerprintSettingActivity;
import com.garneren.business.businessfingerprint.activity.GestureLoginActivity;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.business.businessfingerprint.view.LockPatternView;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.time.Duration;

public class SettingsTest extends UnlockTest {

    /**
     * Navigates by route and casts the next started activity, so any other screen fails the test
     * with a class cast.
     */
    private FingerprintSettingActivity settingsScreen() {
        ARouter.getInstance().build("/fingerprint/setting").navigation();
        return (FingerprintSettingActivity) runner.next(Duration.ofSeconds(2));
    }

    private static void leave(Activity screen) {
        screen.findViewById(com.garneren.lib.widget.R.id.widget_toolbar_back).performClick();
        // The idle lets the back handling run, and any dialog or save it posts, before the caller
        // checks.
        AppRunner.idle(Duration.ofMillis(100));
    }

    @Test
    public void everyLaunchWithTheFingerIsSavedOnLeaving() {
        signedIn("13800000084");
        fingerEnrolled();
        FingerprintSettingActivity screen = settingsScreen();
        // Chooses the launch option first; the finger toggle then starts a prompt.
        screen.findViewById(R.id.finger_container_launcher).performClick();
        screen.findViewById(R.id.finger_lock_toggle).performClick();
        // The idle lets the prompt be created so the shadow has a session to complete.
        AppRunner.idle(Duration.ofMillis(100));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppRunner.idle(Duration.ofMillis(100));
        assertEquals("已开启", toastText());

        leave(screen);
        assertTrue(screen.isFinishing());
        FingerprintConfig saved = FingerprintManager2.getInstance().getFingerState();
        // Type 2 and finger only, matching the choices made on the screen.
        assertEquals(2, saved.type);
        assertTrue(saved.finger);
        assertFalse(saved.gesture);
    }

    @Test
    public void withNoFingerEnrolledTheToggleIsRefusedAndLeavingWithNoWayAsks() {
        signedIn("13800000084");
        noFingerEnrolled();
        FingerprintSettingActivity screen = settingsScreen();
        // With hardware present but no enrolled finger, the toggle shows a dialog and starts no
        // prompt.
        screen.findViewById(R.id.finger_lock_toggle).performClick();
        AppRunner.idle(Duration.ofMillis(100));
        Dialog refused = shownDialog();
        assertNotNull(find(refused.getWindow().getDecorView(), "本机未验证指纹"));
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        tap(refused.getWindow().getDecorView(), "取消");

        leave(screen);
        // Leaving with neither the finger nor the gesture on does not finish the screen; a dialog
        // asks first.
        assertFalse(screen.isFinishing());
        Dialog ask = shownDialog();
        assertNotNull(find(ask.getWindow().getDecorView(), "请选择验证方式，否则设置结果将不再生效"));
        tap(ask.getWindow().getDecorView(), "放弃");
        // Giving up finishes the screen and stores type 0.
        assertTrue(screen.isFinishing());
        assertEquals(0, FingerprintManager2.getInstance().getFingerState().type);
    }

    @Test
    public void theGestureGoesOnByDrawingItTwiceAndOffByDrawingItOnce() {
        signedIn("13800000084");
        // Starts from type 2 with the finger on and no gesture stored.
        settings(2, true, null);
        FingerprintSettingActivity screen = settingsScreen();
        screen.findViewById(R.id.finger_gesture_toggle).performClick();
        CreateGestureActivity create = (CreateGestureActivity) runner.next(Duration.ofSeconds(1));
        LockPatternView pad = create.findViewById(R.id.lockPatternView);
        draw(pad, 1, 4, 7, 8);
        draw(pad, 1, 4, 7, 8);
        // The toggle only takes effect once the creation screen's result reaches the settings
        // screen.
        returnResult(create, screen);
        assertEquals("已开启", toastText());
        leave(screen);
        assertTrue(FingerprintManager2.getInstance().getFingerState().gesture);

        screen = settingsScreen();
        // With a gesture stored, the same toggle opens the check screen instead of the creation
        // screen.
        screen.findViewById(R.id.finger_gesture_toggle).performClick();
        GestureLoginActivity check = (GestureLoginActivity) runner.next(Duration.ofSeconds(1));
        draw(check.findViewById(R.id.lockPatternView), 1, 4, 7, 8);
        returnResult(check, screen);
        assertEquals("已关闭", toastText());
        leave(screen);
        FingerprintConfig saved = FingerprintManager2.getInstance().getFingerState();
        assertFalse(saved.gesture);
        // Turning the gesture off drops the stored pattern as well as the flag.
        assertNull(saved.gestureMsg);
    }

    @Test
    public void theFingerGoesOffOnlyAfterASuccessfulCheck() {
        signedIn("13800000084");
        fingerEnrolled();
        settings(2, true, gesture(1, 4, 7, 8));
        FingerprintSettingActivity screen = settingsScreen();
        screen.findViewById(R.id.finger_lock_toggle).performClick();
        AppRunner.idle(Duration.ofMillis(100));
        // Cancelling the dialog the toggle shows leaves the finger on after leaving.
        tap(shownDialog().getWindow().getDecorView(), "取消");
        leave(screen);
        assertTrue(FingerprintManager2.getInstance().getFingerState().finger);

        screen = settingsScreen();
        screen.findViewById(R.id.finger_lock_toggle).performClick();
        AppRunner.idle(Duration.ofMillis(100));
        // A successful prompt is what turns the finger off.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppRunner.idle(Duration.ofMillis(100));
        assertEquals("已关闭", toastText());
        leave(screen);
        assertFalse(FingerprintManager2.getInstance().getFingerState().finger);
    }
}
