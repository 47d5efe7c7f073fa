/*
 * Robolectric tests of the scan tab in the main activity: its embedded web page loads, bridge
 * calls go out when the tab is shown or hidden, a failed load shows an error panel with a retry,
 * and pull-to-refresh reloads the page. Each test first calls scanTab, which launches the
 * activity, signs in, opens the tab and stores the activity and both fragments in fields that
 * every other helper reads. Robolectric's WebView loads nothing, so finished plays the engine's
 * page-finished callback by hand. pull sends real touch events and then frames draws the window so
 * the spinner's animation can run.
 */
package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.util.WebViewCacheManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * runner, app, installedBefore and signedIn come from AppTest.
 */
public class ScanTabTest extends AppTest {
    /**
     * The one URL the tab is expected to load, checked on both the page's view and the cache
     * manager's view.
     */
    private static final String PAGE = "https://citypass.example/page/boot/index.html?entry=home";

    /**
     * The activity and both fragments stay null until scanTab has run.
     */
    private MainActivity main;
    private ScanCarCodeFragment scan;
    private MyWebFragment web;

    /**
     * The order matters: the activity is launched and idled before sign-in, and the tab is clicked
     * and idled before the lookups, because the web fragment is a child of the scan fragment and
     * can only be found once that fragment is attached. A wrong tag makes findFragmentByTag return
     * null, and the tests then fail later with a NullPointerException.
     */
    private void scanTab() {
        // the cache's view lives as long as the process; each test is a new one
        WebViewCacheManager.destroyWebView();
        installedBefore();
        main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        AppRunner.idle(Duration.ofMillis(500));
        signedIn("13800000031");
        main.onItemClick(MainActivity.TAB_SCAN);
        AppRunner.idle(Duration.ofMillis(300));
        scan = (ScanCarCodeFragment) main.getSupportFragmentManager().findFragmentByTag("ScanCarCodeFragment");
        web = (MyWebFragment) scan.getChildFragmentManager().findFragmentByTag("WEB_CONTAINER_SCANXARCODE");
    }

    /** The engine's view inside the page's web view. */
    private WebView page() {
        // Unwraps the engine's view to the Android WebView, so that Robolectric's shadow records
        // its loads, reloads and scripts.
        return (WebView) web.mWebView.getView();
    }

    /** The view WebViewCacheManager loads pages into ahead of the page's own reload. */
    private static WebView cacheView() throws ReflectiveOperationException {
        // The field is static, which is why get(null) is used. A rename throws
        // NoSuchFieldException and fails every test that reads the cache view.
        Field view = WebViewCacheManager.class.getDeclaredField("webView");
        view.setAccessible(true);
        return (WebView) ((com.tencent.smtt.sdk.WebView) view.get(null)).getView();
    }

    /** The engine has loaded the view's page. */
    private static void finished(WebView view) {
        // Replays onPageFinished on the view's own client with the URL it last loaded, then idles
        // so that any work the client posts can run.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        AppRunner.idle(Duration.ofMillis(100));
    }

    private void offline() {
        // With no active network info, code that asks for the active network gets null, which is
        // how offline is simulated.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A person drags the page down from its top. */
    private void pull() throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = scan.getSwipeRefreshLayout();
        // All events share down time t, and each event time is t plus its y, so the gesture is a
        // steady drag. It goes down at y 20, moves through 15 steps from 40 to 600, and lifts at t
        // + 700, for 580 px of travel.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        frames(Duration.ofMillis(500));
    }

    /**
     * Android draws the window frame by frame, which runs view animations (the spinner's, at whose
     * end the refresh starts); Robolectric draws no frames, so they are drawn here.
     */
    private void frames(Duration duration) throws ReflectiveOperationException {
        View window = main.getWindow().getDecorView();
        // The decor view must already be laid out, because Bitmap.createBitmap rejects a width or
        // height of zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // mAttachInfo and mDrawingTime are hidden framework fields. Animations read the drawing
        // time, so it is set before each draw to make time appear to pass.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object info = attachInfo.get(window);
        Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        // One pass per 16 ms frame. For 500 ms that gives passes at 0, 16, … 496, which is 32
        // draws with 512 ms of idling between them.
        for (long passed = 0; passed <= duration.toMillis(); passed += 16) {
            drawingTime.setLong(info, SystemClock.uptimeMillis());
            window.draw(canvas);
            AppRunner.idle(Duration.ofMillis(16));
        }
    }

    @Test
    public void scanTabLoadsItsPageAndTellsThePageWhenShownOrHidden() throws Exception {
        // The spinner shows from the first load until the page finishes, and startPage is the last
        // script the page ran.
        scanTab();
        assertEquals(PAGE, shadowOf(page()).getLastLoadedUrl());
        assertEquals("window.PascJsBridge&&PascJsBridge.handle(\"PASC.web.startPage\",\"\")", shadowOf(page()).getLastEvaluatedJavascript());
        assertTrue(scan.getSwipeRefreshLayout().isRefreshing());
        finished(page());
        assertFalse(scan.getSwipeRefreshLayout().isRefreshing());

        // Leaving the tab sends finishPage, and by then the cache manager's view has loaded the
        // same URL.
        main.onItemClick(MainActivity.TAB_HOME);
        AppRunner.idle(Duration.ofMillis(300));
        assertEquals("window.PascJsBridge&&PascJsBridge.handle(\"PASC.web.finishPage\",\"\")", shadowOf(page()).getLastEvaluatedJavascript());
        assertEquals(PAGE, shadowOf(cacheView()).getLastLoadedUrl());
        main.onItemClick(MainActivity.TAB_SCAN);
        AppRunner.idle(Duration.ofMillis(300));
        assertEquals("window.PascJsBridge&&PascJsBridge.handle(\"PASC.web.startPage\",\"\")", shadowOf(page()).getLastEvaluatedJavascript());
    }

    @Test
    public void aFailedPageShowsTheErrorPanelAndRetryReloadsIt() throws Exception {
        scanTab();
        View root = web.getView();
        // Plays a failed load of the main page, so the panel replaces the web view with the
        // generic load-error text.
        shadowOf(page()).getWebViewClient().onReceivedError(page(), -2, "net::ERR_FAILED", PAGE);
        AppRunner.idle(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, root.findViewById(com.pingan.smt.R.id.mianyang_life_empty_rl).getVisibility());
        assertEquals(View.GONE, web.mWebView.getVisibility());
        assertEquals(app.getString(com.garneren.lib.hybrid.R.string.container_load_error),
                ((TextView) root.findViewById(com.garneren.lib.hybrid.R.id.tv_empty_tips)).getText().toString());

        // Retry loads the cache view first. The page reloads exactly once, and only after the
        // cache view finishes. The panel hides only after the page itself finishes.
        root.findViewById(com.pingan.smt.R.id.life_tv_retryload).performClick();
        assertEquals(PAGE, shadowOf(cacheView()).getLastLoadedUrl());
        finished(cacheView());
        assertEquals(1, shadowOf(page()).getReloadInvocations());
        finished(page());
        assertEquals(View.GONE, root.findViewById(com.pingan.smt.R.id.mianyang_life_empty_rl).getVisibility());
        assertEquals(View.VISIBLE, web.mWebView.getVisibility());

        // offline: the panel says so, and retry waits for the network
        offline();
        // With no network the tip text changes. Even after retry and a finished page, the panel
        // stays and the web view stays hidden.
        shadowOf(page()).getWebViewClient().onReceivedError(page(), -2, "net::ERR_INTERNET_DISCONNECTED", PAGE);
        AppRunner.idle(Duration.ofMillis(100));
        assertEquals(app.getString(com.garneren.lib.hybrid.R.string.hybrid_strings_net_error_tip),
                ((TextView) root.findViewById(com.garneren.lib.hybrid.R.id.tv_empty_tips)).getText().toString());
        root.findViewById(com.pingan.smt.R.id.life_tv_retryload).performClick();
        finished(page());
        assertEquals(View.VISIBLE, root.findViewById(com.pingan.smt.R.id.mianyang_life_empty_rl).getVisibility());
        assertEquals(View.GONE, web.mWebView.getVisibility());
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        scanTab();
        finished(page());
        // each resume moves the page down a pixel, which turns the pull off until it is back at its top
        assertFalse(scan.getSwipeRefreshLayout().isEnabled());
        // Back at the top, so the swipe layout is enabled and the drag can start a refresh.
        web.mWebView.scrollTo(0, 0);
        pull();
        assertTrue(scan.getSwipeRefreshLayout().isRefreshing());
        // A pull follows the same path as retry: cache load, then one page reload. The spinner
        // stops once the cache view finishes, without waiting for the page.
        assertEquals(PAGE, shadowOf(cacheView()).getLastLoadedUrl());
        finished(cacheView());
        assertEquals(1, shadowOf(page()).getReloadInvocations());
        assertFalse(scan.getSwipeRefreshLayout().isRefreshing());

        // nothing comes back: the spinner gives up after 6 s
        AppRunner.idle(Duration.ofSeconds(6));
        pull();
        // This time no finish is played, so only the 6 s limit stops the spinner.
        assertTrue(scan.getSwipeRefreshLayout().isRefreshing());
        AppRunner.idle(Duration.ofSeconds(6));
        assertFalse(scan.getSwipeRefreshLayout().isRefreshing());

        offline();
        pull();
        // Offline, the pull starts no refresh at all.
        assertFalse(scan.getSwipeRefreshLayout().isRefreshing());
    }
}
