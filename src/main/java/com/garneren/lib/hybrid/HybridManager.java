package com.garneren.lib.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.hybrid.webview.PascWebView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry to the web container: opens pages in {@link PascWebviewActivity} and keeps the app's
 * abilities that every page can call by name.
 */
public class HybridManager {

    private static final HybridManager INSTANCE = new HybridManager();

    private final Map<String, PascWebView.BridgeHandler> behaviors = new LinkedHashMap<>();

    private HybridManager() {
    }

    public static HybridManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens strategy's page in a new web container screen. From a context that is not an
     * activity the screen starts in a new task.
     */
    public void start(Context context, WebStrategy strategy) {
        Intent intent = new Intent(context, PascWebviewActivity.class);
        intent.putExtra(PascWebviewActivity.EXTRA_STRATEGY, strategy);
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
     * Lets pages opened from now on call handler by name.
     */
    public synchronized HybridManager addBehavior(String name, PascWebView.BridgeHandler handler) {
        behaviors.put(name, handler);
        return this;
    }

    /**
     * A copy of the abilities added so far, by name.
     */
    public synchronized Map<String, PascWebView.BridgeHandler> getBehaviors() {
        return new LinkedHashMap<>(behaviors);
    }
}
