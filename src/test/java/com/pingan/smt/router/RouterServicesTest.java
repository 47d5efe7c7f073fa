/*
 * Robolectric tests of router services that run at start-up and on navigation, with ARouter's
 * launcher shadowed so the postcard built for a path can be read back. Each test marks the install
 * as an earlier one and launches the main screen. When the backend offers a newer version, an
 * update dialog appears, its positive button opens the download link, and the start-up ad request
 * stays away. When the version is not newer, the ad request goes out. An old sign-in path still
 * reaches the new login screen, while an unknown path opens nothing and leaves the main screen
 * running.
 */
package com.pingan.smt.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.lib.router.RouterManager;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.host.ShadowARouter;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The ARouter launcher package is not Android SDK code, so it must be instrumented for
 * ShadowARouter to replace it.
 */
@Config(shadows = ShadowARouter.class, instrumentedPackages = "com.alibaba.android.arouter.launcher")
public class RouterServicesTest extends AppTest {

    private MainActivity main() {
        // Runs before the launch so its setup is in place when MainActivity starts.
        installedBefore();
        return runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @Test
    public void theMainScreenOffersANewVersionFoundThroughTheOtaService() {
        Map<String, Object> version = new HashMap<>();
        version.put("versionName", "9.9.9");
        version.put("description", "修复了一些问题");
        version.put("downloadUrl", "https://download.example/smt-9.9.9.apk");
        version.put("forceUpdate", false);
        backend.contents.latestVersion = version;
        main();

        // Polls for up to 3 s; the dialog is the proof that the version check finished.
        assertTrue(AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, Duration.ofSeconds(3)));
        // The update was found through the service registered at this ARouter path.
        assertNotNull(ShadowARouter.last("/ota/update/service"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 9.9.9", shadowOf(offer).getTitle().toString());
        // The positive button starts an activity whose data is the downloadUrl given above.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(Duration.ofMillis(100));
        assertEquals("https://download.example/smt-9.9.9.apk",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // with an update on offer the start-up popup ad stays away
        assertFalse(backend.requests.contains("POST /api/app/ads/list"));
    }

    @Test
    public void withoutANewVersionTheStartUpPopupAdLoads() {
        Map<String, Object> version = new HashMap<>();
        // With a version of 1.0.0, no update dialog appears, as the check below confirms.
        version.put("versionName", "1.0.0");
        backend.contents.latestVersion = version;
        main();
        assertTrue(AppRunner.waitFor(() -> backend.requests.contains("POST /api/app/ads/list"), Duration.ofSeconds(3)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theOldSignInPathIsRewrittenAndALostRouteIsDropped() {
        MainActivity main = main();
        // The old sign-in path is expected to land on NewLoginActivity.
        RouterManager.getInstance().openUrl(main, "/user/login/main", null);
        assertTrue(runner.next(Duration.ofSeconds(2)) instanceof NewLoginActivity);

        // Lost routes go to the app's RouteDegradeService, which ARouter returns as the
        // DegradeService.
        assertTrue(ARouter.getInstance().navigation(DegradeService.class) instanceof RouteDegradeService);
        RouterManager.getInstance().openUrl(main, "/nowhere/page/main", null);
        // Nothing starts within 500 ms, and the next line shows the main screen was not finished
        // either.
        assertNull(runner.next(Duration.ofMillis(500)));
        assertFalse(main.isFinishing());
    }
}
