/*
 * Checks ValueAnimatorCompat on Robolectric's paused main looper, whose clock only moves when
 * idleFor advances it. watched sets each animator to run from 0 to 100 over 200 ms and records its
 * callbacks as text in events. One test runs both the provider's animator and the handler-based
 * one to the end; the other cancels the handler-based one partway and starts it a second time
 * while it is running.
 */
package com.garneren.business.affair.widget.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ValueAnimatorCompatTest {

    /**
     * Shared by both animators in the first test, which clears it before each one.
     */
    private final List<String> events = new ArrayList<>();

    private ValueAnimatorCompat watched(ValueAnimatorCompat animator) {
        animator.setIntValues(0, 100);
        animator.setDuration(200);
        animator.addListener(new ValueAnimatorCompat.AnimatorListener() {
            @Override
            public void onAnimationStart2(ValueAnimatorCompat animation) {
                events.add("start");
            }

            @Override
            public void onAnimationEnd2(ValueAnimatorCompat animation) {
                events.add("end " + animation.getIntValue());
            }

            @Override
            public void onAnimationCancel(ValueAnimatorCompat animation) {
                events.add("cancel");
            }
        });
        return animator;
    }

    @Test
    public void bothAnimatorsRunFromStartToEnd() {
        for (ValueAnimatorCompat animator : new ValueAnimatorCompat[]{
                ValueAnimatorCompatProvider.create(), new ValueAnimatorCompat(new HandlerAnimatorImpl())}) {
            events.clear();
            List<Integer> values = new ArrayList<>();
            watched(animator).addUpdateListener(a -> values.add(a.getIntValue()));
            animator.start();
            assertTrue(animator.isRunning());
            // 300 ms is past the 200 ms duration, so the animator must have finished.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(animator.isRunning());
            assertEquals(Arrays.asList("start", "end 100"), events);
            // More than two updates shows frames between the start and the end values.
            assertTrue(values.size() > 2);
            assertEquals(100, (int) values.get(values.size() - 1));
            assertEquals(1f, animator.getAnimatedFraction(), 0f);
        }
    }

    @Test
    public void aCancelEndsAndASecondStartWhileRunningIsIgnored() {
        ValueAnimatorCompat animator = watched(new ValueAnimatorCompat(new HandlerAnimatorImpl()));
        animator.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // This second start comes while the animator is still running, 50 ms into 200.
        animator.start();
        animator.cancel();
        assertFalse(animator.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("start", events.get(0));
        assertEquals("cancel", events.get(1));
        // Exactly three callbacks are expected in all, with start first and cancel second.
        assertEquals(3, events.size());
        // The cancel came at 50 ms, so the value stopped short of 100.
        assertTrue(animator.getIntValue() < 100);
    }
}
