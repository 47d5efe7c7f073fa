package com.pingan.smt.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.stats.countly.CountlyStatistics;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.ralrazo.businessstep.lib.PaStepService;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ly.count.android.sdk.Countly;

/**
 * Runs activities the way Android does: each activity the app starts is created and shown, and
 * the activities it finishes are destroyed.
 */
public class AppRunner {
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /**
     * Android creates a bound service and hands its binder to the connection; under Robolectric the
     * host has to name that binder, so the step service is created here as the system would.
     * A device's AAC encoder takes input buffers of the size the app configures (KEY_MAX_INPUT_SIZE,
     * 1 MB in AacEncoder); Robolectric's offers 512 bytes, so the host's is registered with 1 MB
     * buffers (it hands the samples on as they are).
     */
    public AppRunner() {
        Application app = RuntimeEnvironment.getApplication();
        newProcess(app);
        PaStepService stepService = Robolectric.buildService(PaStepService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PaStepService.class), stepService.onBind(null));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(1024 * 1024, 1024 * 1024, (in, out) -> out.put(in)));
    }

    /**
     * Android runs each start of the app in a new process; the tests share one, so what the app
     * keeps in static state is made anew as a new process would have it: the router and the
     * databases bound to this run's application, the user read from this run's (empty) storage,
     * the service pool's cache empty, and no route opened yet.
     */
    private static void newProcess(Application app) {
        try {
            for (Class<?> router : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
                Field hasInit = router.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            Field pool = ServicePoolManager.class.getDeclaredField("instance");
            pool.setAccessible(true);
            pool.set(null, null);
            reopenDatabases(app);
            ShadowARouter.opened.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(app);
        if (UserBaseManager.getInstance().isLoggedIn()) {
            UserBaseManager.getInstance().logout();
        }
    }

    /**
     * Countly's SDK and the app's statistics keep their state in statics; before the app starts,
     * they are as a new process has them, for the app to configure at its start.
     */
    public static void newStatistics() {
        try {
            Countly.sharedInstance().halt();
            Field countly = CountlyStatistics.class.getDeclaredField("sInstance");
            countly.setAccessible(true);
            countly.set(null, null);
            StatisticsManager.getInstance().getStatistics().clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * DBFlow loads each module's databases once per process: the app's init in this run found
     * them loaded in an earlier run, still open on that run's files. Each that this run's init did
     * not point at its own context is pointed at this run's application (DatabaseDefinition's
     * setContext closes it there), to open afresh, as this run's init would have done in a new process.
     */
    private static void reopenDatabases(Application app) throws ReflectiveOperationException {
        Field global = FlowManager.class.getDeclaredField("globalDatabaseHolder");
        global.setAccessible(true);
        Field context = DatabaseDefinition.class.getDeclaredField("context");
        context.setAccessible(true);
        Method setContext = DatabaseDefinition.class.getDeclaredMethod("setContext", android.content.Context.class);
        setContext.setAccessible(true);
        for (DatabaseDefinition database : ((DatabaseHolder) global.get(null)).getDatabaseDefinitions()) {
            Object opened = context.get(database);
            if (opened instanceof android.content.ContextWrapper && ((android.content.ContextWrapper) opened).getBaseContext() == app) {
                continue; // this run's init has already opened it here, through its own context
            }
            setContext.invoke(database, app);
        }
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
        Intent intent = nextIntent(max);
        if (intent == null) {
            return null;
        }
        closeFinished();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper run for up to max, until the app starts a page of its own (an intent
     * naming its activity); returns that intent, not run, or null.
     */
    public static Intent nextIntent(Duration max) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null) {
                next[0] = i;
            }
            return next[0] != null;
        }, max);
        return next[0];
    }

    /**
     * Lets the main looper run for up to max, until the app starts any activity (its own, or a
     * system screen such as a chooser); returns that intent, not run, or null. Routes that pass
     * ARouter's interceptors start on their thread, after the call that asked for them.
     */
    public static Intent nextStarted(Duration max) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, max);
        return next[0];
    }

    /**
     * Runs the main looper for the duration on its clock; real time passes too, a quarter of it,
     * so that the app's background work (network, disk, ARouter's interceptor thread) gets to answer.
     */
    public static void idle(Duration duration) {
        try {
            Thread.sleep(duration.toMillis() / 4);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Runs the main looper until the condition holds, for up to max.
     */
    public static boolean waitFor(BooleanSupplier condition, Duration max) {
        for (long waited = 0; waited <= max.toMillis(); waited += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /**
     * The end of the run: every activity still open is destroyed.
     */
    public void closeAll() {
        for (ActivityController<? extends Activity> c : running) {
            c.pause().stop().destroy();
        }
        running.clear();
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
