/*
 * Drives the app's start-up through the runner and backend that AppTest provides. runner.launch
 * starts an activity, runner.next(d) waits up to d for the next one to start (null if none does),
 * and backend serves canned content and records the requests it gets. One test checks what the
 * application registers at start: the user manager, a handler key and a router path. A first
 * launch runs through privacy consent, the permission tips and a four-page guide to MainActivity.
 * Later launches, marked with installedBefore(), show a splash ad with a skip countdown, a
 * tappable ad, or no ad at all.
 */
package com.pingan.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.router.HandlerRegistry;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.service.WebPageHandler;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.ui.activity.PermissionTipsActivity;
import com.pingan.smt.ui.activity.PrivacyPolicyActivity;
import com.pingan.smt.ui.activity.SplashActivity;
import com.pingan.smt.ui.activity.WelcomeGuideActivity;
import com.garneren.lib.userbase.user.manager.UserBaseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartTest extends AppTest {

    /**
     * The intent a home-screen tap sends, so each launch test starts SplashActivity the same way
     * the system would.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void theApplicationSetsUpUserRoutesAndPages() {
        assertTrue(AppProxy.getInstance().getUserManager() instanceof UserBaseManager);
        assertTrue(HandlerRegistry.getInstance().get("httpKeyId") instanceof WebPageHandler);
        // Building a Postcard only records the path. LogisticsCenter.completion resolves it
        // against the router's registered table and fills in the destination class that the
        // assertion reads.
        Postcard main = ARouter.getInstance().build("/app/main/home");
        LogisticsCenter.completion(main);
        assertEquals(MainActivity.class, main.getDestination());
    }

    @Test
    public void firstLaunchGoesThroughPrivacyPermissionsAndGuideToMain() {
        // No installedBefore() call here, so the splash treats this as the first run and opens the
        // privacy screen within 3 s.
        runner.launch(SplashActivity.class, LAUNCHER);
        Activity privacy = runner.next(Duration.ofSeconds(3));
        assertTrue(privacy instanceof PrivacyPolicyActivity);

        // Reject only shows a toast. Agree without the checkbox ticked shows a different toast.
        // The null from next over 500 ms proves that neither click opened a screen.
        privacy.findViewById(R.id.reject).performClick();
        assertTrue(toastText().startsWith("您需要同意"));
        privacy.findViewById(R.id.agree).performClick();
        assertTrue(toastText().startsWith("您需要勾选同意"));
        assertNull(runner.next(Duration.ofMillis(500)));

        // Ticking ivSelect is the precondition that lets agree move on to the permission tips.
        privacy.findViewById(R.id.ivSelect).performClick();
        privacy.findViewById(R.id.agree).performClick();
        Activity tips = runner.next(Duration.ofSeconds(1));
        assertTrue(tips instanceof PermissionTipsActivity);

        tips.findViewById(R.id.permission_ok_tv).performClick();
        Activity guide = runner.next(Duration.ofSeconds(1));
        assertTrue(guide instanceof WelcomeGuideActivity);

        // The guide has exactly four pages. Jumping to index 3 without animation and then idling
        // lets that page lay out before its children are searched.
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        AppRunner.idle(Duration.ofMillis(100));
        // A ViewPager also keeps neighbouring pages as children, so every child that has a click
        // listener is clicked instead of assuming a child index. The check only needs MainActivity
        // to follow within a second.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(runner.next(Duration.ofSeconds(1)) instanceof MainActivity);
    }

    @Test
    public void laterLaunchShowsTheSplashAdCountingDownThenMain() {
        // installedBefore() skips the first-run path. The map mirrors one entry of the backend's
        // ads list: a splash ad with tab -1 and an image served by backend.
        installedBefore();
        Map<String, Object> ad = new HashMap<>();
        ad.put("adsType", "splash");
        ad.put("tab", -1);
        ad.put("id", "a1");
        ad.put("title", "春节活动");
        ad.put("picUrl", backend.url() + "/ad.png");
        backend.content("ads").add(ad);

        SplashActivity splash = runner.launch(SplashActivity.class, LAUNCHER);
        Button skip = splash.findViewById(R.id.splash_skip_btn);
        // The skip button becomes visible only once the ad is on screen. Its text carries a
        // countdown that starts at 3, and the splash is still alive while it counts.
        assertTrue(AppRunner.waitFor(() -> skip.getVisibility() == View.VISIBLE, Duration.ofSeconds(3)));
        assertEquals("跳过 3", skip.getText().toString());
        assertFalse(splash.isFinishing());

        // Skipping ends the countdown early, and MainActivity follows within a second.
        skip.performClick();
        assertTrue(runner.next(Duration.ofSeconds(1)) instanceof MainActivity);
    }

    public static class AdTapped {
    }

    /**
     * Filled by onTap while this instance is registered on the default EventBus.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onTap(AdTapped event) {
        posted.add(event);
    }

    @Test
    public void tappingTheSplashAdOpensItsLinkAndGoesOn() {
        installedBefore();
        Map<String, Object> ad = new HashMap<>();
        ad.put("adsType", "splash");
        ad.put("tab", -1);
        ad.put("picSkipUrl", "event://" + AdTapped.class.getName());
        backend.content("ads").add(ad);
        EventBus.getDefault().register(this);

        SplashActivity splash = runner.launch(SplashActivity.class, LAUNCHER);
        assertTrue(AppRunner.waitFor(() -> splash.findViewById(R.id.splash_skip_btn).getVisibility() == View.VISIBLE, Duration.ofSeconds(3)));
        splash.findViewById(R.id.splash_bg_img).performClick();
        // Unregistering right after the click stops this instance from collecting events in later
        // tests. A size of 1 shows that the post happened during the click itself.
        EventBus.getDefault().unregister(this);
        assertEquals(1, posted.size());
        assertTrue(runner.next(Duration.ofSeconds(1)) instanceof MainActivity);
    }

    @Test
    public void laterLaunchWithoutAnAdGoesStraightToMain() {
        installedBefore();
        runner.launch(SplashActivity.class, LAUNCHER);
        // With no ad in backend, the splash still asks the ads endpoint and then goes straight to
        // MainActivity. backend.requests records the method and path as one string.
        assertTrue(runner.next(Duration.ofSeconds(3)) instanceof MainActivity);
        assertTrue(backend.requests.contains("POST /api/app/ads/list"));
    }
}
