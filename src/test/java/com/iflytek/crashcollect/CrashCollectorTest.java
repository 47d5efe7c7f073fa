/*
 * Drives the crash collector as a new process would. Singleton fields are reset by reflection, the
 * default uncaught handler is swapped for one that records what the collector passes on, and the
 * network is set to connected wifi. The first test follows an uncaught crash on a worker thread
 * and a posted exception through the local cache into one upload to the fake backend. It checks
 * each record's fields and that an emptied cache sends nothing more. The second covers the upload
 * strategy: nothing is kept without an app ID, limits apply per network, wifi-only and disabled
 * uploads hold records back, and the log ring keeps a 10 KB cap.
 */
package com.iflytek.crashcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.crashcollect.cache.CacheStore;
import com.iflytek.crashcollect.channel.ChannelConfig;
import com.iflytek.crashcollect.crashupload.config.ServerUrlConfig;
import com.iflytek.crashcollect.log.CustomLogImpl;
import com.iflytek.crashcollect.storage.LocalCache;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.userstrategy.UserStrategyInfo;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CrashCollectorTest extends AppTest {

    /**
     * The VM's handler from before the test, restored after it.
     */
    private Thread.UncaughtExceptionHandler original;
    /**
     * Exceptions the collector handed on to the handler that was in place before init.
     */
    private final List<Throwable> passedOn = new ArrayList<>();

    /**
     * Sets a private static field through reflection; null clears a singleton instance.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * A new process: no collector, settings, caches or log lines yet; the VM's handler passes
     * uncaught exceptions on to the test.
     */
    @Before
    public void newProcess() throws Exception {
        setStatic(LocalCache.class, "instance", null);
        setStatic(CacheStore.class, "instance", null);
        // A fresh strategy info keeps limits and flags set by an earlier test from carrying over.
        setStatic(UserStrategy.class, "info", new UserStrategyInfo());
        // A new logger starts the log ring empty, so customLog only holds this test's lines.
        setStatic(XLog.class, "customLogger", new CustomLogImpl());
        ServerUrlConfig.setServerUrl(null);
        ChannelConfig.setChannelId(null);
        original = Thread.getDefaultUncaughtExceptionHandler();
        // This handler is installed before init, so the test can see that the collector passes
        // each crash on after recording it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void stopCollector() {
        // Stopping the collector lets the next test's init start clean; the VM handler is restored
        // afterwards.
        CrashCollector.stop();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private void network(int type) {
        // Makes the active network a connected network of the given ConnectivityManager type.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void start() {
        // Init and server URL are needed together before anything is kept and uploaded.
        CrashCollector.init(app, "crash-app");
        CrashCollector.setServerUrl(app, backend.url() + "/crashcollect/upload");
    }

    /**
     * Triggers an upload and waits up to 3 s for the backend to hold expected uploads. It then
     * idles 200 ms so a surplus upload would show, and asserts the exact count. It returns the
     * crashes array of the latest upload, at index expected - 1.
     */
    private JsonArray upload(int expected) {
        CrashCollector.triggerUpload();
        AppRunner.waitFor(() -> backend.content("crashUploads").size() >= expected, Duration.ofSeconds(3));
        AppRunner.idle(Duration.ofMillis(200));
        assertEquals(expected, backend.content("crashUploads").size());
        return ((JsonObject) backend.content("crashUploads").get(expected - 1)).getAsJsonArray("crashes");
    }

    /**
     * Throws e uncaught on a new named thread; join returns only after the uncaught handler has
     * run on that thread, so the assertions see its effect.
     */
    private static void crashIn(String threadName, RuntimeException e) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw e;
        }, threadName);
        thread.start();
        thread.join();
    }

    @Test
    public void anUncaughtAndAPostedExceptionAreKeptAndUploaded() throws Exception {
        CrashCollector.setChannelId("test");
        CrashCollector.setAppVersion("2.0");
        CrashCollector.setUid("u1");
        // The setup for IllegalStateException shows up in the record as page:home!@#, a key:value
        // pair ended by the separator.
        CrashCollector.addCrashSetup("IllegalStateException", "page", "home");
        start();
        // This log line, made before the crash, has to appear in the record's customLog as "I
        // MainActivity: tab home".
        XLog.i("MainActivity", "tab home");

        crashIn("worker", new IllegalStateException("boom"));
        // The collector recorded the crash and still handed it on to the previous handler.
        assertEquals("boom", passedOn.get(0).getMessage());
        CrashCollector.postCatchedException(new IOException("disk full"));

        JsonArray crashes = upload(1);
        JsonObject body = (JsonObject) backend.content("crashUploads").get(0);
        assertEquals("crash-app", body.get("appId").getAsString());
        assertEquals("test", body.get("channel").getAsString());
        assertEquals(app.getPackageName(), body.getAsJsonObject("heartbeat").get("packagename").getAsString());
        assertEquals(2, crashes.size());
        JsonObject uncaught = crashes.get(0).getAsJsonObject();
        // Type 0 marks the uncaught crash, and type 4 below marks the posted exception.
        assertEquals(0, uncaught.get("type").getAsInt());
        assertTrue(uncaught.get("crashStack").getAsString().contains("IllegalStateException: boom"));
        assertTrue(uncaught.get("crashThreadName").getAsString().endsWith("#worker"));
        assertTrue(uncaught.get("customLog").getAsString().contains("I MainActivity: tab home"));
        assertEquals("page:home!@#", uncaught.get("crashSetups").getAsString());
        assertEquals("2.0", uncaught.get("appVersion").getAsString());
        assertEquals("u1", uncaught.get("uid").getAsString());
        assertTrue(uncaught.getAsJsonArray("threadsInfos").size() > 0);
        JsonObject posted = crashes.get(1).getAsJsonObject();
        assertEquals(4, posted.get("type").getAsInt());
        assertEquals("java.io.IOException: disk full", posted.get("crashMsg").getAsString());

        // A successful upload empties the cache, so a second trigger sends nothing and the count
        // stays at 1.
        assertTrue(LocalCache.getInstance().loadCrashes().isEmpty());
        CrashCollector.triggerUpload();
        AppRunner.idle(Duration.ofMillis(400));
        assertEquals(1, backend.content("crashUploads").size());
    }

    @Test
    public void theStrategyLimitsWhatIsKeptAndSent() throws Exception {
        // Posting before init and after an init with an empty app ID keeps nothing, as the empty
        // cache after start() shows.
        CrashCollector.postCatchedException(new IOException("before init"));
        CrashCollector.init(app, "");
        CrashCollector.postCatchedException(new IOException("no app id"));
        // Wifi allows one record per upload and two uploads, so "first" goes alone and "second"
        // waits in the cache.
        CrashCollector.setMaxDatasByWifi(1);
        CrashCollector.setMaxTimesByWifi(2);
        start();
        assertTrue(LocalCache.getInstance().loadCrashes().isEmpty());

        CrashCollector.postCatchedException(new IOException("first"));
        CrashCollector.postCatchedException(new IOException("second"));
        assertTrue(upload(1).get(0).getAsJsonObject().get("crashMsg").getAsString().endsWith("first"));
        // mobile data: the small record (no threads, no logcat), unless only wifi may upload
        network(ConnectivityManager.TYPE_MOBILE);
        CrashCollector.setUploadOnlyWifi(true);
        // On mobile data with wifi-only set, the trigger sends nothing.
        CrashCollector.triggerUpload();
        AppRunner.idle(Duration.ofMillis(400));
        assertEquals(1, backend.content("crashUploads").size());
        CrashCollector.setUploadOnlyWifi(false);
        JsonObject second = upload(2).get(0).getAsJsonObject();
        assertTrue(second.get("crashMsg").getAsString().endsWith("second"));
        assertFalse(second.has("threadsInfos"));
        // wifi's two uploads a day: one left, but uploads are off
        network(ConnectivityManager.TYPE_WIFI);
        CrashCollector.postCatchedException(new IOException("third"));
        CrashCollector.setEnableUpload(false);
        CrashCollector.triggerUpload();
        AppRunner.idle(Duration.ofMillis(400));
        // The record kept here shows that disabling uploads still lets crashes be collected.
        assertEquals(1, LocalCache.getInstance().loadCrashes().size());

        // the log ring keeps the newest 10 KB
        for (int i = 0; i < 300; i++) {
            // Each message is at least 46 characters, so 300 of them total at least 13,800, above
            // the 10,240 the ring keeps.
            XLog.d("Tag", "line " + i + " ".repeat(40));
        }
        String[] lines = XLog.getCurrentCustomLog().split("!@#");
        int size = 0;
        for (String line : lines) {
            size += line.length();
        }
        assertTrue(size <= 10 * 1024);
        assertTrue(lines[0].contains("line 299"));
        assertFalse(XLog.getCurrentCustomLog().contains("line 0 "));
    }
}
