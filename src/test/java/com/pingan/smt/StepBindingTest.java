/*
 * Checks that MainActivity starts and binds the step service and relays today's step count as
 * update_my_step CommonEvents on EventBus. The test creates the PaStepService itself, seeds
 * StepStore with today's date and 37 steps, and registers the service's binder with the shadow
 * application so the activity's bindService reaches it. Simulated accelerometer readings, with the
 * shadow clock advanced between them, feed the service's step detection. The @Config
 * instrumentation lets that detection see the advanced clock. The posted list is written by the
 * subscriber and read by the assertions.
 */
package com.pingan.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.garneren.lib.base.event.CommonEvent;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;
import com.ralrazo.businessstep.lib.DateUtil;
import com.ralrazo.businessstep.lib.PaStepService;
import com.ralrazo.businessstep.lib.StepStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// instrumented so that the step detector's System.currentTimeMillis follows the test's clock
@Config(instrumentedPackages = "com.ralrazo.businessstep")
public class StepBindingTest extends AppTest {
    /**
     * Copy-on-write because EventBus may deliver on a thread other than the asserting one. It
     * holds each update_step_num value as a string, in arrival order.
     */
    private final List<String> posted = new CopyOnWriteArrayList<>();
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Subscribe
    public void onEvent(CommonEvent event) {
        // Only step updates are kept, so other CommonEvent tags posted during launch cannot change
        // the counts.
        if ("update_my_step".equals(event.getTag())) {
            posted.add(event.getParams().get("update_step_num"));
        }
    }

    @After
    public void stopListening() {
        // Registration happens inside the test. Unregistering after each test keeps this instance
        // off the default bus for the tests that follow.
        EventBus.getDefault().unregister(this);
    }

    /** One walking step: a valley of 8 rising to a peak of 14 over 400 ms. */
    private void walk(int steps) {
        // Each step is four readings 100 ms apart on the z axis, rising from 8 to 14. The clock
        // moves before each reading, so one step spans 400 ms.
        for (int i = 0; i < steps; i++) {
            for (float g : new float[]{8f, 10f, 12f, 14f}) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{0f, 0f, g}).build());
            }
        }
        // A final valley of 8 closes the last rise so its peak is completed. Twelve steps then
        // take the count from 37 to 49.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 8f}).build());
    }

    @Test
    public void theMainScreenStartsTheStepServiceAndPostsTodaysStepsWhenTheyChange() {
        // a phone with an accelerometer that has counted 37 steps today; the service is created
        // as the system creates it for the binding
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // The stored date must be today, formatted as the service formats it, so the saved 37
        // counts as today's steps and is not reset.
        StepStore.saveTodayDate(app, DateUtil.formatNow("yyyy-MM-dd"));
        StepStore.saveStepCount(app, 37);
        // The binder this service returns is mapped to its component name. Any bindService for
        // PaStepService then connects to this same instance, whose sensor listener receives the
        // simulated events.
        PaStepService service = Robolectric.buildService(PaStepService.class).create().get();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, PaStepService.class), service.onBind(null));
        EventBus.getDefault().register(this);

        installedBefore();
        runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        List<String> started = new ArrayList<>();
        // Drains the shadow application's queue of started services, collecting each component's
        // class name.
        for (Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(PaStepService.class.getName()));
        // the count is posted as soon as the service is bound
        assertTrue(AppRunner.waitFor(() -> posted.size() == 1, Duration.ofSeconds(2)));
        assertEquals("37", posted.get(0));

        walk(12);
        // Idling the main looper delivers the update that the new readings caused.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, posted.size());
        assertEquals("49", posted.get(1));

        // an unchanged count is not posted again
        AppRunner.idle(Duration.ofSeconds(7));
        // Seven idle seconds bring no third post, because the count stayed at 49.
        assertEquals(2, posted.size());
    }
}
