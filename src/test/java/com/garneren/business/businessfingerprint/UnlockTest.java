package com.garneren.business.businessfingerprint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.business.businessfingerprint.util.PatternUtils;
import com.garneren.business.businessfingerprint.view.LockPatternView;
import com.pingan.smt.host.AndroidKeyStore;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The unlock module on a device with its key store; the module's state in memory starts as a new
 * process has it, read again from the stored settings.
 */
public abstract class UnlockTest extends AppTest {

    @Before
    public void newDevice() throws Exception {
        AndroidKeyStore.install();
        newUnlockProcess();
    }

    /**
     * The app started again: its screens are gone and the module keeps nothing in memory.
     */
    protected void restart() throws Exception {
        runner.closeAll();
        newUnlockProcess();
    }

    private static void newUnlockProcess() throws Exception {
        FingerprintManager2 manager = FingerprintManager2.getInstance();
        for (String name : new String[]{"fingerState", "authCallback", "releaseCallback"}) {
            Field field = FingerprintManager2.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, null);
        }
    }

    /**
     * Leaves no unlock settings in memory for the tests that follow.
     */
    @After
    public void leaveDevice() throws Exception {
        newUnlockProcess();
        AndroidKeyStore.uninstall();
    }

    /**
     * A device with a fingerprint sensor, one finger enrolled and a secure lock screen.
     */
    protected void fingerEnrolled() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    /**
     * A device with a fingerprint sensor but no finger enrolled.
     */
    protected void noFingerEnrolled() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    /**
     * Unlock settings as the settings screen stores them: type 1 never, 2 every launch, 3 private
     * services; the gesture, when given, as dots 1-9 of the pad.
     */
    protected FingerprintConfig settings(int type, boolean finger, String gesture) {
        FingerprintConfig config = new FingerprintConfig();
        config.type = type;
        config.finger = finger;
        config.gesture = gesture != null;
        config.gestureMsg = gesture;
        FingerprintManager2.getInstance().setFingerState(config);
        return config;
    }

    /**
     * A gesture as the app stores it, from dots 1-9 of the pad.
     */
    protected String gesture(int... dots) {
        LockPatternView pad = new LockPatternView(app);
        List<LockPatternView.Cell> cells = new ArrayList<>();
        for (int dot : dots) {
            cells.add(pad.new Cell(0, 0, (dot - 1) / 3, (dot - 1) % 3, dot));
        }
        return PatternUtils.encodePattern(cells);
    }

    /**
     * Draws a pattern on the pad as a finger does: down on the first dot, through the others, up.
     */
    protected static void draw(LockPatternView pad, int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float[] xy = dot(pad, dots[i]);
            touch(pad, t, action, xy);
        }
        touch(pad, t, MotionEvent.ACTION_UP, dot(pad, dots[dots.length - 1]));
        AppRunner.idle(Duration.ofMillis(50));
    }

    private static void touch(View view, long downTime, int action, float[] xy) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, xy[0], xy[1], 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Where dot n (1-9, row by row) is drawn on the pad.
     */
    private static float[] dot(LockPatternView pad, int n) {
        int offset = 10;
        int inner = pad.getWidth() - offset * 2;
        int radius = inner / 4 / 2;
        int spacing = inner / 3 + inner / 3 / 2 - radius;
        int row = (n - 1) / 3;
        int column = (n - 1) % 3;
        return new float[]{spacing * column + radius + offset, spacing * row + radius + offset};
    }

    /**
     * The controller the runner runs the activity with, to take it to the background and back.
     */
    @SuppressWarnings("unchecked")
    protected ActivityController<? extends Activity> controllerOf(Activity activity) throws Exception {
        Field running = AppRunner.class.getDeclaredField("running");
        running.setAccessible(true);
        for (ActivityController<? extends Activity> c : (List<ActivityController<? extends Activity>>) running.get(runner)) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError(activity + " is not running");
    }

    /**
     * Hands the result the finished activity set back to the activity that started it for one.
     */
    protected static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRunner.idle(Duration.ofMillis(100));
    }

    /**
     * The dialog shown last, when it is still up.
     */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Taps the view in the tree that shows the text.
     */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        view.performClick();
        AppRunner.idle(Duration.ofMillis(100));
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
