package com.garneren.lib.workspace.handler;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.garneren.lib.workspace.handler.util.UrlResolver;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Handles taps on the cells of a config-driven page. The tapped cell's data becomes a string map
 * (its "id" included) that goes to the page's OnCellClickListener. The cell's "onClick" then says
 * what else happens:
 * <ul>
 * <li>"event://&lt;name&gt;?k=v" puts name under "eventId" and k under its value in the map; a
 * name that is a class name ("event://com.example.SomeEvent") is also routed, which posts a new
 * instance of that class on the EventBus;</li>
 * <li>any other non-empty value is a url (placeholders as in UrlResolver) opened by the protocol
 * handler of WorkspaceHandlers, with the map as parameters.</li>
 * </ul>
 */
public class ConfigClickSupport extends SimpleClickSupport {

    public static final String KEY_ON_CLICK = "onClick";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String EVENT_SCHEME = "event://";

    public interface OnCellClickListener {
        void onCellClick(HashMap<String, String> params);
    }

    protected final Activity activity;
    private OnCellClickListener onCellClickListener;

    public ConfigClickSupport(Activity activity) {
        this.activity = activity;
        // Every tap goes to defaultClick instead of per-type click methods.
        setOptimizedMode(true);
    }

    public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    @Override
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
        HashMap<String, String> params = getClickParams(cell);
        String onClick = params.get(KEY_ON_CLICK);
        boolean route = !TextUtils.isEmpty(onClick);
        if (route && onClick.startsWith(EVENT_SCHEME)) {
            String event = onClick.substring(EVENT_SCHEME.length());
            int queryStart = event.indexOf('?');
            String eventId = queryStart >= 0 ? event.substring(0, queryStart) : event;
            if (queryStart >= 0) {
                putQuery(params, event.substring(queryStart + 1));
            }
            params.put(KEY_EVENT_ID, eventId);
            route = eventId.indexOf('.') > 0;
        }
        if (onCellClickListener != null) {
            onCellClickListener.onCellClick(params);
        }
        if (route && activity != null) {
            WorkspaceHandlers.getInstance().getProtocolHandler()
                    .handle(activity, UrlResolver.resolve(onClick), params);
        }
    }

    /**
     * The cell's data fields with plain values, as strings; nested objects and arrays are left out.
     */
    protected HashMap<String, String> getClickParams(BaseCell cell) {
        HashMap<String, String> params = new HashMap<>();
        JSONObject extras = cell.extras;
        if (extras != null) {
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = extras.opt(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    params.put(key, String.valueOf(value));
                }
            }
        }
        if (!params.containsKey("id") && cell.id != null) {
            params.put("id", cell.id);
        }
        return params;
    }

    private static void putQuery(HashMap<String, String> params, String query) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = Uri.decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "";
            params.put(key, value);
        }
    }
}
