package com.garneren.lib.hybrid.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.ResponseCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The web view of the hybrid container, on Tencent's X5 WebView (which runs on the system WebView
 * while no X5 core is installed). It carries the JS bridge between page and app:
 * <ul>
 * <li>app to page: {@link #callHandler} runs the page's handler {@code window.PascJsBridge.handle(name, data)}
 * and hands its return value to the callback;</li>
 * <li>page to app: the page calls {@code PascNative.invoke(name, data, callbackId)}; the handler
 * registered under that name runs on the main thread and its answer goes back through
 * {@code window.PascJsBridge.reply(callbackId, answer)}.</li>
 * </ul>
 */
public class PascWebView extends WebView {

    /**
     * Name under which the app's side of the bridge is visible to the page.
     */
    private static final String NATIVE_BRIDGE = "PascNative";

    /**
     * Told when the page scrolls.
     */
    public interface OnWebScrollListener {
        /**
         * @param l the vertical scroll offset of the page, 0 at its top
         * @param t the vertical scroll offset before this change
         */
        void onScrollChanged(int l, int t);
    }

    private final Map<String, BehaviorHandler> handlers = new HashMap<>();
    private OnWebScrollListener onWebScrollListener;

    public PascWebView(Context context) {
        super(context);
        init();
    }

    public PascWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_BRIDGE);
    }

    public void setOnWebScorollListener(OnWebScrollListener listener) {
        onWebScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onWebScrollListener != null) {
            onWebScrollListener.onScrollChanged(t, oldt);
        }
    }

    /**
     * Makes handler answer the page's calls of name, in place of any handler registered before
     * under that name.
     */
    public void registerHandler(String name, BehaviorHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * Sends data to the page's handler name. Call it on the main thread. callback may be null
     * when the answer is not wanted; a page without the bridge answers "null".
     */
    public void callHandler(String name, String data, final ResponseCallback callback) {
        String script = "window.PascJsBridge&&PascJsBridge.handle(" + JSONObject.quote(name) + ","
                + JSONObject.quote(data) + ")";
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onCallBack(value);
                }
            }
        });
    }

    /**
     * The object the page sees as PascNative. Its methods run on a thread of the web engine, so
     * the handler is posted to the main thread.
     */
    private class NativeBridge {

        @JavascriptInterface
        public void invoke(final String name, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    BehaviorHandler handler = handlers.get(name);
                    if (handler == null) {
                        return;
                    }
                    handler.handle(getContext(), data, new WebCallback() {
                        @Override
                        public void onCallBack(final String content) {
                            // Handlers may answer from any thread; the script runs on the main one.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    evaluateJavascript("window.PascJsBridge&&PascJsBridge.reply("
                                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(content) + ")", null);
                                }
                            });
                        }
                    }, new NativeResponse());
                }
            });
        }
    }
}
