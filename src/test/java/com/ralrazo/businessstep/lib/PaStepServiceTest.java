/*
 * Tests the step-counting service with a shadowed accelerometer and a clock the test moves. walk
 * feeds a rising acceleration for each step and advances the clock 100 ms per sample; start
 * creates the service and wraps its binder in the AIDL interface, so counts are read as a client
 * would read them. The cases cover counting and storing steps, dropping a run of fewer than ten
 * steps, resetting on a new day through StepStore, and no longer receiving time ticks once the
 * service is destroyed.
 */
package com.ralrazo.businessstep.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.RemoteException;

import com.step.counter.aidl.IStepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// instrumented so that the detector's System.currentTimeMillis follows the test's clock
@Config(instrumentedPackages = "com.ralrazo.businessstep")
public class PaStepServiceTest {
    private Context context;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The shadow lets the test push sensor events to every registered listener.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added so the service finds an accelerometer when it registers.
        sensors.addSensor(accelerometer);
    }

    /** One walking step: a valley of 8 rising to a peak of 14 over 400 ms. */
    private void walk(int steps) {
        for (int i = 0; i < steps; i++) {
            for (float g : new float[]{8f, 10f, 12f, 14f}) {
                // The clock moves before each sample, so four samples span 400 ms per step.
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                // Only the z axis is set, so each sample's size is g itself.
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{0f, 0f, g}).build());
            }
        }
        // the last peak turns on the next falling sample
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 8f}).build());
    }

    private IStepService start() {
        // For a binder in the same process, Stub.asInterface returns the service's own
        // implementation, so calls run directly.
        return IStepService.Stub.asInterface(Robolectric.buildService(PaStepService.class).create().get().onBind(null));
    }

    @Test
    public void countsWalkingStepsAndKeepsThem() throws RemoteException {
        IStepService service = start();
        walk(20);
        // The live count and the stored count agree after 20 steps.
        assertEquals(20, service.getStepCount());
        assertEquals(20f, StepStore.getStepCount(context), 0f);
    }

    @Test
    public void aRunOfFewerThanTenStepsIsNotCounted() throws RemoteException {
        IStepService service = start();
        // Nine steps fall short of ten and count nothing.
        walk(9);
        assertEquals(0, service.getStepCount());
        // The five-second pause separates the next run from the short one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        walk(12);
        // Once a run reaches ten, all of its 12 steps count, not just those after the tenth.
        assertEquals(12, service.getStepCount());
    }

    @Test
    public void aNewDayStartsFromZero() throws RemoteException {
        StepStore.saveStepCount(context, 500);
        StepStore.saveTodayDate(context, "2001-01-01");
        // A stored date in the past resets the count to 0, although 500 was stored.
        assertEquals(0, start().getStepCount());

        StepStore.saveTodayDate(context, DateUtil.formatNow("yyyy-MM-dd"));
        // With today's date the stored count is used, and it reads 0 here, so the 500 did not
        // survive the earlier reset.
        assertEquals(0, start().getStepCount());
        StepStore.saveStepCount(context, 37);
        assertEquals(37, start().getStepCount());
    }

    @Test
    public void aStoppedServiceNoLongerListensForTheDate() {
        Robolectric.buildService(PaStepService.class).create().destroy();
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // No receiver left after destroy listens for ACTION_TIME_TICK.
            assertFalse(receiver.getIntentFilter().hasAction(android.content.Intent.ACTION_TIME_TICK));
        }
    }
}
