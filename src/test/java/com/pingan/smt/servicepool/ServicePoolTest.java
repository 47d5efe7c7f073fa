package com.pingan.smt.servicepool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.lib.base.util.SPUtils;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.servicepool.net.data.ServicePoolBean;
import com.pingan.smt.ui.activity.MainActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ServicePoolTest extends AppTest {
    /**
     * Recorded requests take the form "METHOD path"; count() matches this key exactly.
     */
    private static final String POOL = "POST /api/app/servicePools/findListForApp.do";

    private void service(String identifier, String route, int version) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("identifier", identifier);
        entry.put("route", route);
        entry.put("version", version);
        backend.content("servicePool").add(entry);
    }

    private static String named(String path, String name) throws Exception {
        // The name is percent-encoded in UTF-8 so a Chinese display name can travel in the route's
        // query.
        return path + "?name=" + URLEncoder.encode(name, "UTF-8");
    }

    private static String storedVersion() {
        // A missing version reads as "0".
        return (String) SPUtils.getInstance().getParam("service_pool_version", "0");
    }

    /** The table, identifier to route. */
    private static Map<String, String> table() {
        // The TreeMap sorts rows by identifier; a repeated identifier keeps the route of the last
        // row read.
        Map<String, String> rows = new TreeMap<>();
        for (ServicePoolBean bean : SQLite.select().from(ServicePoolBean.class).queryList()) {
            rows.put(bean.identifier, bean.route);
        }
        return rows;
    }

    /** A start of the main screen, which loads the pool; done when its answer is stored. */
    private MainActivity start(String expectVersion) {
        installedBefore();
        // Counted before the launch so the wait below only passes on a request made by this start.
        int asked = count(POOL);
        MainActivity main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        // Both conditions must hold, e.g. the second start in the merge test waits for a new
        // request and a stored "5".
        assertTrue(AppRunner.waitFor(() -> count(POOL) > asked && expectVersion.equals(storedVersion()), Duration.ofSeconds(5)));
        // Gives the main looper time to run what follows the stored answer before the table is
        // read.
        AppRunner.idle(Duration.ofMillis(200));
        return main;
    }

    private int count(String request) {
        int n = 0;
        for (String r : backend.requests) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theMainScreenLoadsThePoolAndItsListOpensATappedService() throws Exception {
        String login = named("/login/main/act", "登录");
        service("login", login, 1);
        service("profile", named("/mine/profile/main", "个人资料"), 2);
        MainActivity main = start("2");
        assertEquals(2, table().size());
        assertEquals(login, ServicePoolManager.getInstance().getRoute("login"));
        // An unknown identifier gives an empty string, not null.
        assertEquals("", ServicePoolManager.getInstance().getRoute("unknown"));

        ServicePoolTestActivity.start(main);
        ServicePoolTestActivity list = (ServicePoolTestActivity) runner.next(Duration.ofSeconds(2));
        RecyclerView rows = list.findViewById(R.id.temp_rv_service_pool);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Rows keep the pool's order and show the name taken from each route's query.
        assertEquals("登录", ((TextView) rows.getChildAt(0).findViewById(R.id.temp_tv_service_name)).getText().toString());
        assertEquals("个人资料", ((TextView) rows.getChildAt(1).findViewById(R.id.temp_tv_service_name)).getText().toString());

        // Tapping a row toasts its route and then opens it.
        rows.getChildAt(0).performClick();
        assertEquals(login, toastText());
        assertTrue(runner.next(Duration.ofSeconds(3)) instanceof NewLoginActivity);
    }

    @Test
    public void aLaterStartMergesTheChangesSinceTheStoredVersion() throws Exception {
        service("login", "/login/main/act", 1);
        service("profile", "/mine/profile/main", 2);
        start("2");

        // The backend now serves only the changes after version 2: login moved (3), profile
        // deleted (4), settings added (5).
        backend.content("servicePool").clear();
        service("login", "/login/main/act?from=pool", 3);
        Map<String, Object> removed = new HashMap<>();
        removed.put("identifier", "profile");
        removed.put("version", 4);
        removed.put("deleted", true);
        backend.content("servicePool").add(removed);
        service("settings", "/fingerprint/setting", 5);
        start("5");

        Map<String, String> expected = new TreeMap<>();
        expected.put("login", "/login/main/act?from=pool");
        expected.put("settings", "/fingerprint/setting");
        assertEquals(expected, table());
        assertEquals("", ServicePoolManager.getInstance().getRoute("profile"));
    }

    @Test
    public void countsThatDisagreeResetTheVersionSoTheNextStartLoadsTheWholePool() {
        service("login", "/login/main/act", 1);
        service("profile", "/mine/profile/main", 2);
        start("2");

        // the pool drops a service without a removal entry: the changes since 2 are none
        backend.content("servicePool").remove(1);
        // The disagreeing counts reset the stored version to "0", yet this start still leaves both
        // rows in the table.
        start("0");
        assertEquals(2, table().size());

        // The next start reloads the whole pool and stores version "1", the highest remaining;
        // profile is gone.
        start("1");
        assertEquals(1, table().size());
        assertEquals("", ServicePoolManager.getInstance().getRoute("profile"));
    }

    @Test
    public void anEmptyTableFallsBackToTheShippedPoolWhenTheServerIsUnreachable() {
        // The backend is stopped before the launch so the pool request cannot succeed.
        backend.stop();
        installedBefore();
        runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        // The wait's result is not asserted; the assertion below checks the route itself.
        AppRunner.waitFor(() -> !ServicePoolManager.getInstance().getRoute("nearby_affair").isEmpty(), Duration.ofSeconds(5));
        assertEquals("/nearby/map/affairMain", ServicePoolManager.getInstance().getRoute("nearby_affair"));
        // The fallback is served without being written: the table stays empty and the version
        // stays "0".
        assertEquals(0, table().size());
        assertEquals("0", storedVersion());
    }
}
