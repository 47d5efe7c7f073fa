/*
 * Runs the same listener check on two animators: the one AnimatorProvider creates and a wrapper
 * over HandlerAnimator. Each animates from 10 to 90 over 150 ms while the main looper idles for
 * 300 ms. Each must then have stopped, after reporting one start followed by one end at 90.
 */
package com.garneren.bussnesscommon.view.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tab indicator's animator, on the platform animator and on the Handler fallback: start, then
 * updates, then end.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimatorWrapperTest {

    @Test
    public void startAndEndCallbacksComeInOrder() {
        // A new events list and listener for each animator keeps the two results apart.
        for (AnimatorWrapper animator : new AnimatorWrapper[]{AnimatorProvider.createAnimator(), new AnimatorWrapper(new HandlerAnimator())}) {
            List<String> events = new ArrayList<>();
            animator.setIntValues(10, 90);
            animator.setDuration(150);
            animator.addListener(new AnimatorWrapper.WrapperListenerAdapter() {
                @Override
                public void onAnimationStart3(AnimatorWrapper a) {
                    events.add("start");
                }

                @Override
                public void onAnimationEnd3(AnimatorWrapper a) {
                    events.add("end " + a.getCurrentIntValue());
                }
            });
            animator.start();
            // Idling for twice the duration lets both the platform animator and the posted steps
            // of the Handler fallback run to the end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(animator.isRunning());
            // The end callback must see the last value, 90. Any extra or missing callback changes
            // the list, which is printed in the failure message.
            assertEquals(animator.getClass() + " " + events, Arrays.asList("start", "end 90"), events);
        }
    }
}
