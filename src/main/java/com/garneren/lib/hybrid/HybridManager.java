package com.garneren.lib.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry to the web container: opens pages in {@link PascWebviewActivity} and keeps the app's
 * abilities that every page can call by name.
 * <p>
 * An ability whose answer comes later (after another screen or page) saves the page's callback
 * under its name, keyed by the page's screen ({@code context.hashCode()}); {@link #notifyResult}
 * and {@link #triggerCallback} answer every page waiting under that name. A page's callbacks go
 * when its screen is destroyed.
 */
public class HybridManager {

    private static final HybridManager INSTANCE = new HybridManager();

    private final Map<String, BehaviorHandler> behaviors = new LinkedHashMap<>();
    private final Map<Integer, Map<String, WebCallback>> callbacks = new LinkedHashMap<>();
    private WebPageConfig webPageConfig;
    private ActivityResultCallback activityResultCallback;

    private HybridManager() {
    }

    public static HybridManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens strategy's page in a new web container screen, with the abilities of the page config
     * set before, if any. From a context that is not an activity the screen starts in a new task.
     */
    public void start(Context context, WebStrategy strategy) {
        Intent intent = new Intent(context, PascWebviewActivity.class);
        intent.putExtra(PascWebviewActivity.EXTRA_STRATEGY, strategy);
        synchronized (this) {
            if (webPageConfig != null) {
                intent.putExtra(PascWebviewActivity.EXTRA_PAGE_CONFIG, webPageConfig);
                webPageConfig = null;
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens url in a new web container screen with the default look.
     */
    public void openUrl(Context context, String url) {
        start(context, new WebStrategy().setUrl(url));
    }

    /**
     * Abilities for the next page started, besides the ones every page has.
     */
    public synchronized HybridManager setWebPageConfig(WebPageConfig config) {
        webPageConfig = config;
        return this;
    }

    /**
     * Lets pages opened from now on call handler by name.
     */
    public synchronized HybridManager addBehavior(String name, BehaviorHandler handler) {
        behaviors.put(name, handler);
        return this;
    }

    /**
     * A copy of the abilities added so far, by name.
     */
    public synchronized Map<String, BehaviorHandler> getBehaviors() {
        return new LinkedHashMap<>(behaviors);
    }

    /**
     * Keeps callback as the page's (pageKey) waiting answer for name, in place of an earlier one.
     */
    public synchronized void registerCallback(int pageKey, String name, WebCallback callback) {
        Map<String, WebCallback> page = callbacks.get(pageKey);
        if (page == null) {
            page = new LinkedHashMap<>();
            callbacks.put(pageKey, page);
        }
        page.put(name, callback);
    }

    public void saveCallback(int pageKey, String name, WebCallback callback) {
        registerCallback(pageKey, name, callback);
    }

    /**
     * Forgets the callbacks of the page whose screen is gone.
     */
    public synchronized void removeCallbacks(int pageKey) {
        callbacks.remove(pageKey);
    }

    /**
     * Answers the pages waiting under name with code, message and data, as a NativeResponse.
     */
    public void notifyResult(String name, int code, String message, Object data) {
        String json = new Gson().toJson(new NativeResponse(code, message, data));
        List<WebCallback> waiting = new ArrayList<>();
        synchronized (this) {
            for (Map<String, WebCallback> page : callbacks.values()) {
                WebCallback callback = page.get(name);
                if (callback != null) {
                    waiting.add(callback);
                }
            }
        }
        for (WebCallback callback : waiting) {
            callback.onCallBack(json);
        }
    }

    /**
     * Answers the pages waiting under name with data and code 0.
     */
    public void triggerCallback(String name, Object data) {
        notifyResult(name, 0, null, data);
    }

    /**
     * Hears the result of the next screen an ability starts for result from a web page.
     */
    public synchronized void setActivityResultCallback(ActivityResultCallback callback) {
        activityResultCallback = callback;
    }

    /**
     * A web page's screen got a result: it goes to the callback set for it, once.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback;
        synchronized (this) {
            callback = activityResultCallback;
            activityResultCallback = null;
        }
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
