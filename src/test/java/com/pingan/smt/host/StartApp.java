package com.pingan.smt.host;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pingan.smt.R;
import com.pingan.smt.ui.activity.PermissionTipsActivity;
import com.pingan.smt.ui.activity.PrivacyPolicyActivity;
import com.pingan.smt.ui.activity.SplashActivity;
import com.pingan.smt.ui.activity.WelcomeGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/**
 * The start command (README): starts the backend stand-in, launches the launcher activity and lets
 * the app go where it goes, printing each activity reached and saving its screen to
 * target/screens/. On a new install the app waits on its consent screens; there it takes the
 * choice that goes on (tick and agree, OK, the guide's last page), as a person would. The app
 * starts once the backend is up.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        System.out.println("backend stand-in at " + backend.url());
        AppRunner runner = new AppRunner();
        Activity activity = runner.launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        int n = 0;
        while (activity != null && n < 20) {
            String name = activity.getClass().getSimpleName();
            System.out.println("activity: " + activity.getClass().getName());
            AppRunner.screenshot(activity, new File("target/screens", String.format("%02d-%s.png", ++n, name)));
            Activity next = runner.next(Duration.ofSeconds(5));
            if (next == null) {
                goOn(activity);
                next = runner.next(Duration.ofSeconds(5));
            }
            activity = next;
        }
        backend.stop();
    }

    /**
     * The one choice each consent screen waits for.
     */
    private static void goOn(Activity activity) {
        if (activity instanceof PrivacyPolicyActivity) {
            activity.findViewById(R.id.ivSelect).performClick();
            activity.findViewById(R.id.agree).performClick();
        } else if (activity instanceof PermissionTipsActivity) {
            activity.findViewById(R.id.permission_ok_tv).performClick();
        } else if (activity instanceof WelcomeGuideActivity) {
            ViewPager pager = activity.findViewById(R.id.vp_guide);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppRunner.idle(Duration.ofMillis(100));
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.hasOnClickListeners()) {
                    page.performClick();
                }
            }
        }
    }
}
