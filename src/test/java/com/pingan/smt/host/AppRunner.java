package com.pingan.smt.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralrazo.businessstep.lib.PaStepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs activities the way Android does: each activity the app starts is created and shown, and
 * the activities it finishes are destroyed.
 */
public class AppRunner {
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /**
     * Android creates a bound service and hands its binder to the connection; under Robolectric the
     * host has to name that binder, so the step service is created here as the system would.
     */
    public AppRunner() {
        Application app = RuntimeEnvironment.getApplication();
        PaStepService stepService = Robolectric.buildService(PaStepService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PaStepService.class), stepService.onBind(null));
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        running.add(controller);
        idle(Duration.ofMillis(100));
        return controller.get();
    }

    /**
     * Lets the main looper run for up to max, until the app starts an activity; returns it, shown,
     * or null when none was started.
     */
    @SuppressWarnings("unchecked")
    public Activity next(Duration max) {
        for (long waited = 0; waited <= max.toMillis(); waited += 100) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                closeFinished();
                try {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    return launch(cls, intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            idle(Duration.ofMillis(100));
        }
        return null;
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                running.remove(c);
            }
        }
    }

    /**
     * Draws the activity's window into a PNG.
     */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
