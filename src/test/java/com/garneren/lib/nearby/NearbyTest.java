package com.garneren.lib.nearby;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The nearby pages' tests: a device in Mianyang whose location is on and allowed.
 */
public abstract class NearbyTest extends AppTest {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    protected void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    protected LocationManager locations() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device finds itself there. */
    protected void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations()).simulateLocation(fix);
    }

    /**
     * Creates and shows the page the app started, before the main looper runs, so that a fix
     * can come in before the page's first answers.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent started) throws ClassNotFoundException {
        return open(started, null);
    }

    /**
     * As open(started), with what happens while the page is created and not yet shown.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent started, Runnable whileCreated) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(started.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, started).create();
        opened.add(c);
        if (whileCreated != null) {
            whileCreated.run();
        }
        c.start().postCreate(null).resume().visible();
        return c.get();
    }

    /** The next page the app started (not a system screen), waited for up to 2 s (ARouter starts it from its own thread). */
    protected Intent started() {
        return AppRunner.nextIntent(Duration.ofSeconds(2));
    }

    /**
     * The hall's detail page, as the government map opens it, with the device found nearby: the
     * page's requests go out once the fix is in, so the fix comes before the hall's answer.
     */
    protected Activity detail(int hallId, int distance) throws Exception {
        locationAllowed();
        ARouter.getInstance().build("/nearby/map/affairDetial")
                .withInt("LOBBY_ID", hallId).withInt("LOBBY_INSTANCE", distance).navigation();
        Intent started = started();
        List<Runnable> held = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        try {
            return open(started, () -> {
                fix(31.4675, 104.6791);
                RxJavaPlugins.setIoSchedulerHandler(null);
                held.forEach(Schedulers.io()::scheduleDirect);
            });
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
    }

    protected static AMap map(Activity page) {
        return ((TextureMapView) page.findViewById(R.id.nearby_search_map_view)).getMap();
    }

    @After
    public void closePages() {
        for (ActivityController<? extends Activity> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }
}
