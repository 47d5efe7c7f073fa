package com.garneren.lib.hybrid;

import static org.robolectric.Shadows.shadowOf;

import com.garneren.lib.hybrid.webview.PascWebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pingan.smt.host.AppRunner;

import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The page shown in a web container screen, as its script sees the app: it calls abilities through
 * the bridge object PascNative and reads the replies and handler calls the app evaluates in it.
 */
public class WebPage {
    private final PascWebviewActivity screen;
    private final ShadowWebView engine;
    private int calls;

    public WebPage(PascWebviewActivity screen) {
        this.screen = screen;
        PascWebView view = screen.mWebviewFragment.mWebView;
        engine = shadowOf((android.webkit.WebView) view.getView());
    }

    public PascWebviewActivity screen() {
        return screen;
    }

    private ShadowWebView engine() {
        return engine;
    }

    public String loadedUrl() {
        return engine().getLastLoadedUrl();
    }

    /**
     * Calls the ability name with data as the page's script does; returns the app's reply, or null
     * when none came.
     */
    public String call(String name, String data) {
        String before = engine().getLastEvaluatedJavascript();
        String id = "cb" + (++calls);
        try {
            Object bridge = engine().getJavascriptInterface("PascNative");
            Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
            invoke.setAccessible(true);
            invoke.invoke(bridge, name, data, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppRunner.idle(Duration.ofMillis(200));
        String script = engine().getLastEvaluatedJavascript();
        return script == null || script.equals(before) ? null : reply(script, id);
    }

    /**
     * The reply the app sent last to the page's call with this id, or null.
     */
    public String lastReply(String id) {
        return reply(engine().getLastEvaluatedJavascript(), id);
    }

    /**
     * The data of the app's last call of the page's handler name, or null.
     */
    public String lastHandlerCall(String name) {
        String[] args = args(engine().getLastEvaluatedJavascript(), "PascJsBridge.handle(");
        return args != null && args[0].equals(name) ? args[1] : null;
    }

    public String lastScript() {
        return engine().getLastEvaluatedJavascript();
    }

    private static String reply(String script, String id) {
        String[] args = args(script, "PascJsBridge.reply(");
        return args != null && args[0].equals(id) ? args[1] : null;
    }

    private static String[] args(String script, String call) {
        if (script == null || !script.contains(call)) {
            return null;
        }
        String inner = script.substring(script.indexOf(call) + call.length(), script.lastIndexOf(')'));
        JsonArray array = JsonParser.parseString("[" + inner + "]").getAsJsonArray();
        return new String[]{array.get(0).getAsString(), array.get(1).getAsString()};
    }
}
