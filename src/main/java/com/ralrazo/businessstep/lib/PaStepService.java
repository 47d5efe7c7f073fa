/*
 * Keeps step counting running as a foreground service that owns the sensor registration and an
 * ongoing notification. onCreate shows the notification seeded with the stored count, then builds
 * a PaStepDetector, whose callbacks redraw that notification, and registers it for accelerometer
 * events. Bound clients read the detector's live total through the IStepService binder. onDestroy
 * undoes this in reverse: sensor first, then detector, then notification.
 */
package com.ralrazo.businessstep.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.step.counter.aidl.IStepService;

/**
 * 计步服务：用加速度传感器计步，以前台服务常驻，通过 IStepService 提供当日步数
 */
public class PaStepService extends Service {
    /**
     * startForeground and updateNotification use the same id, so each update replaces the
     * foreground notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "pa_step";

    private SensorManager sensorManager;
    private PaStepDetector stepDetector;

    /**
     * stepDetector is assigned in onCreate, which Android runs before onBind hands this binder
     * out.
     */
    private final IStepService.Stub binder = new IStepService.Stub() {
        @Override
        public int getStepCount() {
            return stepDetector.getTotalSteps();
        }
    };

    /**
     * Started through startForegroundService, so the service goes to the foreground before the
     * detector is built. The detector is built here on the main thread, whose Looper its timer needs.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // StepStore keeps the count as a float, so it is cast to int for the text; with nothing
        // stored this shows 0.
        startForeground(NOTIFICATION_ID, buildNotification((int) StepStore.getStepCount(this)));

        stepDetector = new PaStepDetector(this, new StepListener() {
            @Override
            public void onStepCountChanged(int steps) {
                updateNotification(steps);
            }

            @Override
            public void onStepsReset() {
                // A day change shows 0 at once rather than waiting for the next counted step.
                updateNotification(0);
            }
        });
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(stepDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers the sensor again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops sensor events from reaching the detector after it is released.
        sensorManager.unregisterListener(stepDetector);
        stepDetector.release();
        stopForeground(true);
        super.onDestroy();
    }

    private void updateNotification(int steps) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, buildNotification(steps));
    }

    private Notification buildNotification(int steps) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists adds no second channel, so this can run
            // on every build; IMPORTANCE_MIN keeps the notification low in the shade.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_MIN));
        }
        // setOngoing stops the user from swiping the notification away; the icon and title come
        // from the app's own info.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText("今日步数 " + steps)
                .setOngoing(true)
                .build();
    }
}
