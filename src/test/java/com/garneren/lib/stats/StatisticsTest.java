/*
 * Exercises the statistics layer end to end under Robolectric. Each test starts from a new set of
 * statistics, configures Countly, TCAgent, the custom report service and Bugly itself, then drives
 * the app and checks what each backend received. The first test follows one tab switch from
 * MainActivity through StatisticsManager to three places: the fake backend's Countly content,
 * TCAgent's in-memory RECORDS and the custom report endpoint. The second shows that configurations
 * lacking a key or a context leave each statistics off. The before and after methods reset the
 * shared static state these tests touch.
 */
package com.garneren.lib.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garneren.lib.reportdata.ReportData;
import com.garneren.lib.statistics.IPascStatistics;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.statistics.custom.PAConfigure;
import com.garneren.lib.statistics.custom.ReportService;
import com.garneren.lib.stats.bugly.BuglyConfig;
import com.garneren.lib.stats.bugly.BuglyManager;
import com.garneren.lib.stats.countly.CountlyStatistics;
import com.garneren.lib.stats.countly.CountlyStatisticsConfig;
import com.garneren.lib.stats.custom.CustomStatisticsBuilder;
import com.garneren.lib.stats.td.TdStatisticsConfig;
import com.google.gson.JsonObject;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TCAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class StatisticsTest extends AppTest {

    /**
     * These tests configure the statistics themselves: they start from the statistics of a new
     * process, not from those the app configured at its start.
     */
    @Before
    public void newProcessStatistics() {
        AppRunner.newStatistics();
        // Countly's singleton is registered again, so configuring it inside a test is enough to
        // let events reach it.
        StatisticsManager.getInstance().addStatistics(CountlyStatistics.getInstance(app));
        // Clearing the report URL, TCAgent's key and its recorded events keeps an earlier test's
        // state from satisfying this test's assertions.
        PAConfigure.setReportUrl(null);
        TCAgent.appKey = null;
        TCAgent.RECORDS.clear();
    }

    @After
    public void haltCountly() {
        // Countly's shared instance outlives the test; halting it lets the next test start
        // uninitialized, which missingSettingsLeaveEachStatisticsOff relies on when it asserts
        // isInitialized() is false.
        Countly.sharedInstance().halt();
    }

    /**
     * Reports whether any item, a Gson JsonObject or a Map, has a value under key whose text
     * contains value once double quotes are stripped. For example, the JSON "[CLY]_traceid":"t-1"
     * becomes [CLY]_traceid:t-1 and so matches. Null values are skipped, and an item of any other
     * type fails the Map cast.
     */
    private static boolean has(Iterable<Object> items, String key, String value) {
        for (Object item : items) {
            Object v = item instanceof JsonObject ? ((JsonObject) item).get(key) : ((Map<?, ?>) item).get(key);
            if (v != null && String.valueOf(v).replace("\"", "").contains(value)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTabSwitchReachesEveryConfiguredStatistics() {
        CountlyStatisticsConfig countly = new CountlyStatisticsConfig();
        countly.setServerUrl(backend.url());
        countly.setAppKey("countly-key");
        countly.setChannel("test");
        CountlyStatistics.getInstance(app).configure(countly);
        TdStatisticsConfig td = new TdStatisticsConfig();
        td.setAppID("td-key");
        td.setChannel("test");
        StatisticsManager.getInstance().addStatistics(td.create(app));
        CustomStatisticsBuilder custom = new CustomStatisticsBuilder();
        custom.setReportData(new ReportData().put("appVersion", "1.0"));
        // The custom statistics report to the fake backend's /stats/report path and carry the
        // report data set on the builder.
        IPascStatistics own = custom.createWithConfigure(app, new PAConfigure.Options(backend.url() + "/stats/report", 1000));
        StatisticsManager.getInstance().addStatistics(own);
        // Robolectric only records started services, so the ReportService intent that creation
        // started is taken and the service is created and started by hand.
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(ReportService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ReportService.class, started).create().startCommand(0, 1);
        CrashReport.setServerUrl(backend.url() + "/bugly");
        BuglyConfig bugly = new BuglyConfig();
        // The handler in place before Bugly is saved, so it can be restored once Bugly has
        // installed its own.
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        BuglyManager.getInstance().init(app, bugly);
        // The first init, without an app ID, leaves Bugly's ID as unknown; only the second init,
        // with ID and channel, takes effect.
        assertEquals("unknown", CrashReport.getAppID());
        bugly.setAppID("bugly-id");
        bugly.setChannel("test");
        BuglyManager.getInstance().init(app, bugly);
        assertEquals("bugly-id", CrashReport.getAppID());
        // Bugly's crash handler ends the process after its report: here that would be the test JVM
        Thread.setDefaultUncaughtExceptionHandler(host);

        installedBefore();
        // The tabIndex extra "3" switches tab at launch, which sends the app_tab event the checks
        // below look for.
        runner.launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tabIndex", "3"));
        // The trace id t-1 and page type affairs are later matched as [CLY]_traceid:t-1 and
        // pageType:affairs.
        StatisticsManager.getInstance().onEvent("service_click", "t-1", "社保查询", "affairs", new HashMap<>());
        runner.closeAll();

        // Delivery is asynchronous, so the first check waits up to 10 s; the following checks on
        // the same content need no wait.
        assertTrue(AppRunner.waitFor(() -> has(backend.content("countly"), "events", "app_tab"), Duration.ofSeconds(10)));
        assertTrue(has(backend.content("countly"), "events", "[CLY]_label"));
        assertTrue(has(backend.content("countly"), "events", "[CLY]_traceid:t-1"));
        assertTrue(has(backend.content("countly"), "events", "pageType:affairs"));
        assertTrue(has(backend.content("countly"), "begin_session", "1"));
        // The end_session check expects the session to have ended once every activity was closed.
        assertTrue(AppRunner.waitFor(() -> has(backend.content("countly"), "end_session", "1"), Duration.ofSeconds(5)));
        CountlyStatistics.getInstance(app).updateUserProfile("u1", true, "1990");
        // With the flag true, the user details are expected to carry gender:M.
        assertTrue(AppRunner.waitFor(() -> has(backend.content("countly"), "user_details", "gender:M"), Duration.ofSeconds(5)));
        // TCAgent's records are turned into an Iterable through a method reference to a stream's
        // iterator, so has() can scan them; the cast widens each element to Object.
        assertTrue(has(TCAgent.RECORDS.stream().map(r -> (Object) r)::iterator, "eventId", "app_tab"));
        assertTrue(AppRunner.waitFor(() -> has(backend.content("statsReport"), "eventId", "app_tab"), Duration.ofSeconds(10)));
        assertTrue(has(backend.content("statsReport"), "appVersion", "1.0"));
    }

    @Test
    public void missingSettingsLeaveEachStatisticsOff() {
        CountlyStatisticsConfig countly = new CountlyStatisticsConfig();
        countly.setServerUrl(backend.url());
        CountlyStatistics.getInstance(app).configure(countly);
        // A server URL alone, without an app key, leaves Countly uninitialized, so the event that
        // follows must reach no backend.
        assertFalse(Countly.sharedInstance().isInitialized());
        StatisticsManager.getInstance().onEvent("app_tab", "home");

        // A TCAgent config with a null context yields no statistics.
        assertNull(new TdStatisticsConfig().create(null));
        new CustomStatisticsBuilder().create(app);
        // A builder used without configure options starts no ReportService.
        assertNull(shadowOf((android.app.Application) app).getNextStartedService());

        assertFalse(has(backend.content("countly"), "events", "app_tab"));
    }
}
