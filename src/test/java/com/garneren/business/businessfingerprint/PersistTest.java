/*
 * Checks that unlock settings survive a restart and are kept per user. restart from UnlockTest
 * closes every screen and clears the unlock manager's memory, so whatever the next launch does has
 * to come from stored settings. The first test turns on the launch option and a gesture through
 * the settings and creation screens, then after restart expects the unlock screen with its gesture
 * pad and passes it by drawing the same pattern. The second test stores type 2 for one user, signs
 * in another and expects the launch to go straight to the main screen.
 */
package com.garneren.business.businessfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.businessfingerprint.activity.AuthFingerActivity;
import com.garneren.lib.base.AppProxy;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.ui.activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

public class PersistTest extends UnlockTest {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void theSettingsOutliveARestart() throws Exception {
        installedBefore();
        signedIn("13800000087");
        // Opens the settings screen through its ARouter path, and runner.next picks up the started
        // activity.
        ARouter.getInstance().build("/fingerprint/setting").navigation();
        Activity screen = runner.next(Duration.ofSeconds(2));
        // Picks the launch option, and the gesture toggle then opens the creation screen.
        screen.findViewById(R.id.finger_container_launcher).performClick();
        screen.findViewById(R.id.finger_gesture_toggle).performClick();
        Activity create = runner.next(Duration.ofSeconds(1));
        draw(create.findViewById(R.id.lockPatternView), 7, 8, 9, 6);
        draw(create.findViewById(R.id.lockPatternView), 7, 8, 9, 6);
        // The settings screen only learns the new pattern from the result handed back here.
        returnResult(create, screen);
        // Leaving through the toolbar back button is the step that stores the settings, as
        // SettingsTest also checks.
        screen.findViewById(com.garneren.lib.widget.R.id.widget_toolbar_back).performClick();

        restart();
        runner.launch(SplashActivity.class, LAUNCHER);
        Activity auth = runner.next(Duration.ofSeconds(2));
        assertTrue(auth instanceof AuthFingerActivity);
        // The gesture container must be visible, since a gesture is the stored way to verify.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.container_gesture).getVisibility());
        draw(auth.findViewById(R.id.lockPatternView), 7, 8, 9, 6);
        assertTrue(runner.next(Duration.ofSeconds(3)) instanceof MainActivity);
    }

    @Test
    public void eachUserKeepsTheirOwnSettings() throws Exception {
        installedBefore();
        signedIn("13800000087");
        settings(2, false, gesture(7, 8, 9, 6));
        // exitUser signs the first user out before the second signs in; the first user's type 2
        // must not apply to the second.
        AppProxy.getInstance().getUserManager().exitUser(app);
        signedIn("13800000088");

        restart();
        runner.launch(SplashActivity.class, LAUNCHER);
        assertTrue(runner.next(Duration.ofSeconds(3)) instanceof MainActivity);
    }
}
