/*
 * Tests the web-view preloader and cookie clearing on sign-out. The first test gives
 * WebViewCacheManager a URL, reaches its static hidden web view by reflection to check what the
 * engine's Robolectric shadow loaded, then fires onPageFinished and collects the cacheFinish
 * events this test receives through EventBus. The second signs in, sets a cookie, signs the user
 * out and checks that the cookie is gone.
 */
package com.pingan.smt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.CommonEvent;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class WebViewCacheManagerTest extends AppTest {
    /**
     * URLs from cacheFinish events, in the order received.
     */
    private final List<String> finished = new ArrayList<>();

    @Subscribe
    public void onEvent(CommonEvent event) {
        // EventBus delivers every CommonEvent posted while the test is registered; other tags are
        // ignored.
        if ("cacheFinish".equals(event.getTag())) {
            finished.add((String) event.getParams().get("loadUrl"));
        }
    }

    @Test
    public void aPreloadedPageLoadsInTheHiddenWebViewAndReportsWhenFinished() throws Exception {
        String url = backend.url() + "/app/feature/life/#/";
        WebViewCacheManager.init((Application) app).loadCachedUrl(url);

        // the page is loaded in the hidden web view; the engine reports it finished
        Field field = WebViewCacheManager.class.getDeclaredField("webView");
        field.setAccessible(true);
        // The field is static, hence get(null); getView yields the platform WebView, which is the
        // object Robolectric shadows.
        android.webkit.WebView engine = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) field.get(null)).getView();
        ShadowWebView shadow = shadowOf(engine);
        assertEquals(url, shadow.getLastLoadedUrl());
        // Registered only around the finished callback, so only events posted by it are collected.
        EventBus.getDefault().register(this);
        shadow.getWebViewClient().onPageFinished(engine, url);
        EventBus.getDefault().unregister(this);
        // Exactly one event, carrying the preloaded URL.
        assertEquals(List.of(url), finished);
    }

    @Test
    public void signingOutClearsTheWebCookies() {
        installedBefore();
        MainActivity main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        signedIn("13800000091");
        CookieManager.getInstance().setCookie("https://h5.example", "sid=abc");

        AppProxy.getInstance().getUserManager().exitUser(main);
        // Idling gives the sign-out work queued on the main looper time to run before the cookie
        // is read.
        AppRunner.idle(Duration.ofMillis(200));
        assertNull(CookieManager.getInstance().getCookie("https://h5.example"));
    }
}
