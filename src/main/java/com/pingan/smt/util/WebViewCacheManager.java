/*
 * Keeps one off-screen PascWebView in static fields to preload pages, and posts each finished load
 * on the EventBus as a "cacheFinish" CommonEvent that carries loadUrl. init must run first,
 * because it stores the Application that loadCachedUrl uses to rebuild the view after
 * destroyWebView has released it. clearWebData separately wipes cookies, web storage, WebView
 * databases and caches for both the android.webkit and com.tencent.smtt.sdk engines.
 */
package com.pingan.smt.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.pingan.smt.TheApplication;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 帮助webview缓存页面的工具
 */
public class WebViewCacheManager {
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    private static WebViewCacheManager instance = new WebViewCacheManager();
    private static PascWebView webView;
    private static Application application;

    /**
     * The view is created only when none exists; while one exists, later calls just return the
     * same instance and leave application unchanged.
     */
    public static WebViewCacheManager init(Application app) {
        if (webView == null) {
            application = app;
            createWebView(app);
        }
        return instance;
    }

    public void loadCachedUrl(String url) {
        if (webView == null) {
            createWebView(application);
        }
        // Cache mode is set again on each load, so the page is fetched from the network rather
        // than from a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Log.e("webview", "webview cache load " + url);
        webView.loadUrl(url);
    }

    private static void createWebView(Context context) {
        webView = new PascWebView(context);
        webView.setLayoutMode(ViewGroup.LAYOUT_MODE_CLIP_BOUNDS);
        webView.setWebChromeClient(new WebChromeClient() {

        });
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.e("webview", "webview cache finished " + url);
                CommonEvent commonEvent = new CommonEvent("cacheFinish");
                // A null url is posted as an empty string, so subscribers always read a non-null
                // loadUrl.
                commonEvent.put("loadUrl", url == null ? "" : url);
                EventBus.getDefault().post(commonEvent);
            }
        });

    }

    /**
     * The view is cleared and paused before destroy; nulling the field lets the next init or
     * loadCachedUrl build a fresh view.
     */
    public static void destroyWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearView();
            webView.freeMemory();
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }

    public static void clearWebData() {
        // Cookies are removed in both the system engine and the smtt engine, and each
        // CookieSyncManager instance is created before its CookieManager is used.
        android.webkit.CookieSyncManager.createInstance(TheApplication.getApplication());
        android.webkit.CookieManager.getInstance().removeAllCookie();


        com.tencent.smtt.sdk.CookieSyncManager.createInstance(TheApplication.getApplication());
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
        TheApplication.getApplication().deleteDatabase("webview.db");
        TheApplication.getApplication().deleteDatabase("webviewCache.db");
        // Storage deletion is wrapped so that a failure in either engine is only printed and the
        // cache clearing below still runs.
        try {
            WebStorage.getInstance().deleteAllData();
            android.webkit.WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // clearCache is an instance method, so a temporary WebView is created only to call it and
        // is then destroyed.
        WebView webv = new WebView(TheApplication.getApplication());
        webv.clearCache(true);
        webv.destroy();

        WebView wv = new WebView(TheApplication.getApplication());
        wv.clearCache(true);
        wv.destroy();

    }

}
