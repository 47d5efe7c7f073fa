/*
 * Drives the gesture creation and gesture check screens by drawing on their pattern pads, then
 * reads each screen's message, finishing state and result. The pattern the creation screen returns
 * is stored with settings and drawn again on the check screen, so each test ties what creation
 * produces to what the check accepts. The draw, gesture and settings helpers come from UnlockTest:
 * draw sends touch events to the pad, and gesture encodes dot numbers the way the app stores them.
 */
package com.garneren.business.businessfingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.activity.CreateGestureActivity;
import com.garneren.business.businessfingerprint.activity.GestureLoginActivity;
import com.garneren.business.businessfingerprint.view.LockPatternView;

import org.junit.Test;

public class CreateGestureTest extends UnlockTest {

    /**
     * Launches the screen through the shared runner with an explicit intent and returns the
     * created instance, typed to the class passed in.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return runner.launch(screen, new Intent(app, screen));
    }

    private static String message(Activity screen) {
        return ((TextView) screen.findViewById(R.id.messageTv)).getText().toString();
    }

    private static LockPatternView pad(Activity screen) {
        return screen.findViewById(R.id.lockPatternView);
    }

    @Test
    public void aPatternDrawnTwiceIsReturnedAndTheGestureCheckAcceptsIt() {
        signedIn("13800000085");
        CreateGestureActivity create = open(CreateGestureActivity.class);
        // The first drawing is only kept, and the screen asks for the same pattern again before it
        // finishes.
        draw(pad(create), 1, 5, 9, 6);
        assertEquals("请再次绘制手势密码", message(create));
        draw(pad(create), 1, 5, 9, 6);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        String pattern = shadowOf(create).getResultIntent().getStringExtra(CreateGestureActivity.GESTURE_RESULT);
        // The returned extra must equal what the gesture helper encodes for the same dots, so the
        // helper and the screen agree on the stored format.
        assertEquals(gesture(1, 5, 9, 6), pattern);

        // Stores the returned pattern with type 3 and the finger off, so the check screen compares
        // drawings against it.
        settings(3, false, pattern);
        GestureLoginActivity check = open(GestureLoginActivity.class);
        draw(pad(check), 1, 5, 9, 6);
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    }

    @Test
    public void tooFewDotsADifferentSecondDrawingOrAnotherPatternAreRefused() {
        signedIn("13800000085");
        CreateGestureActivity create = open(CreateGestureActivity.class);
        // Three dots are under the minimum of four that the message names, so the screen stays on
        // the first step.
        draw(pad(create), 1, 2, 3);
        assertEquals("至少连接4个点，请重新绘制", message(create));
        draw(pad(create), 1, 2, 3, 6);
        // A second drawing that differs in its last dot is refused, but the first drawing stays in
        // place: the next drawing of 1, 2, 3, 6 finishes the screen.
        draw(pad(create), 1, 2, 3, 5);
        assertEquals("与上次绘制不一致，请重新绘制", message(create));
        assertFalse(create.isFinishing());
        draw(pad(create), 1, 2, 3, 6);
        assertTrue(create.isFinishing());

        settings(3, false, gesture(1, 2, 3, 6));
        GestureLoginActivity check = open(GestureLoginActivity.class);
        // A wrong pattern on the check screen reports the tries left, four here, and keeps the
        // screen open.
        draw(pad(check), 1, 2, 3, 5);
        assertEquals("图案绘制错误，剩余次数4", message(check));
        assertFalse(check.isFinishing());
    }
}
