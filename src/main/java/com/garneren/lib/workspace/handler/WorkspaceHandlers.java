package com.garneren.lib.workspace.handler;

import android.app.Activity;

import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.router.RouterManager;

import java.util.Map;

/**
 * The handlers the workspace pages share. The protocol handler opens the urls of taps on cells,
 * banners and notices by handing them to the router.
 */
public class WorkspaceHandlers {

    private static final WorkspaceHandlers INSTANCE = new WorkspaceHandlers();

    private final RouteHandler protocolHandler = new RouteHandler() {
        @Override
        public void handle(Activity activity, String url, Map<String, String> params) {
            RouterManager.getInstance().openUrl(activity, url, params);
        }
    };

    public static WorkspaceHandlers getInstance() {
        return INSTANCE;
    }

    public RouteHandler getProtocolHandler() {
        return protocolHandler;
    }
}
