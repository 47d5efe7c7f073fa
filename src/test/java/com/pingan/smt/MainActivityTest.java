/*
 * Launches MainActivity on the host runner and checks its bottom tabs. The checks cover which tabs
 * show, switching by the tabIndex extra and by clicks, the statistics event a switch sends, the
 * double-back exit, the sign-in gate on the scan tab, the once-per-tab popup ad, and the unread
 * badge and push tags tied to sign-in. main() launches and then idles 500 ms, so work started at
 * launch settles before the assertions.
 */
package com.pingan.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.push.session.PushSession;
import com.garneren.business.workspace.ScanCarCodeFragment;
import com.garneren.business.workspace.TLifePageFragment;
import com.garneren.lib.base.AppProxy;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class MainActivityTest extends AppTest {

    private MainActivity main(Intent intent) {
        installedBefore();
        MainActivity main = runner.launch(MainActivity.class, intent);
        AppRunner.idle(Duration.ofMillis(500));
        return main;
    }

    private MainActivity main() {
        return main(new Intent(app, MainActivity.class));
    }

    /**
     * A page counts as shown only if a fragment tagged with its class's simple name exists and is
     * visible.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> page) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(page.getSimpleName());
        return f != null && f.isVisible();
    }

    @Test
    public void fourConfiguredTabsHideTheMiddleOne() {
        ViewGroup hotseat = main().findViewById(R.id.home_bottom_tab);
        // With four tabs configured, the hotseat's third child (index 2) is hidden and the fourth
        // carries the expected label.
        assertEquals(View.GONE, hotseat.getChildAt(2).getVisibility());
        assertTrue(textIn(hotseat.getChildAt(3)).contains("生活"));
    }

    @Test
    public void tabIndexExtraSwitchesTab() {
        MainActivity main = main(new Intent(app, MainActivity.class).putExtra("tabIndex", "3"));
        assertTrue(shown(main, TLifePageFragment.class));
    }

    @Test
    public void aTabSwitchReachesTheStatisticsServer() {
        main(new Intent(app, MainActivity.class).putExtra("tabIndex", "3"));
        // Closing every activity comes before the wait of up to 10 s for the app_tab event to
        // reach the fake Countly endpoint.
        runner.closeAll();
        assertTrue(AppRunner.waitFor(() -> backend.content("countly").toString().contains("app_tab"), Duration.ofSeconds(10)));
    }

    @Test
    // instrumented so that the activity's System.currentTimeMillis follows the test's clock
    @Config(instrumentedPackages = "com.pingan.smt.ui.activity")
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = main();
        // Advancing an hour first keeps the first press outside any two-second window, even if the
        // stored time of the last press starts at zero.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        main.onBackPressed();
        assertEquals("再按一次退出", toastText());
        assertFalse(main.isFinishing());
        // 2500 ms is past the two-second window, so this press only starts a new window; the next
        // press, with no time passed, exits.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void scanTabAsksForSignInFirst() {
        MainActivity main = main();
        main.onItemClick(MainActivity.TAB_SCAN);
        // The scan tab opens the login screen first and does not show its page until sign-in
        // succeeds.
        NewLoginActivity login = (NewLoginActivity) runner.next(Duration.ofSeconds(5));
        assertFalse(shown(main, ScanCarCodeFragment.class));

        signIn(login, "13800000001", "secret1");
        AppRunner.idle(Duration.ofMillis(300));
        assertTrue(shown(main, ScanCarCodeFragment.class));
    }

    @Test
    public void eachTabShowsItsPopupAdOnce() {
        Map<String, Object> ad = new HashMap<>();
        ad.put("adsType", "popup");
        ad.put("tab", 1);
        ad.put("id", "p1");
        ad.put("picUrl", backend.url() + "/p1.png");
        // The fake backend serves this popup ad for tab 1.
        backend.content("ads").add(ad);
        MainActivity main = main();
        main.onItemClick(MainActivity.TAB_AFFAIRS);
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null, Duration.ofSeconds(3)));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.dismiss();

        // Resetting the dialogs means any second popup would become the latest dialog; none
        // appears when returning to the tab.
        ShadowDialog.reset();
        main.onItemClick(MainActivity.TAB_HOME);
        main.onItemClick(MainActivity.TAB_AFFAIRS);
        AppRunner.idle(Duration.ofSeconds(2));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void signInBindsPushTagsAndTheHomeTabShowsUnreadCountUntilSignOut() {
        MainActivity main = main();
        signedIn("13800000002");
        // After sign-in, the push tags equal the user ID; after signing out, they are the empty
        // string.
        assertEquals(AppProxy.getInstance().getUserManager().getUserId(), PushSession.getTags());

        backend.users.unread.put("13800000002", 5);
        main.onItemClick(MainActivity.TAB_HOME);
        TextView badge = main.findViewById(com.garneren.business.workspace.R.id.main_page_unread_count);
        // The badge must show the backend's count of 5 and be visible, within 3 s.
        assertTrue(AppRunner.waitFor(() -> "5".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE, Duration.ofSeconds(3)));

        AppProxy.getInstance().getUserManager().exitUser(main);
        AppRunner.idle(Duration.ofMillis(200));
        assertEquals("", PushSession.getTags());
    }

    /**
     * Concatenates the text of every TextView under view, depth first in child order; views of
     * other kinds add nothing.
     */
    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
