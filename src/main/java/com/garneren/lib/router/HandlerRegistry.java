package com.garneren.lib.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Route key to handler. A later register under the same key replaces the earlier handler.
 */
public class HandlerRegistry {

    private static final HandlerRegistry instance = new HandlerRegistry();

    private final Map<String, RouteHandler> handlers = new ConcurrentHashMap<>();

    private HandlerRegistry() {
    }

    public static HandlerRegistry getInstance() {
        return instance;
    }

    public void register(String key, RouteHandler handler) {
        handlers.put(key, handler);
    }

    /**
     * The handler for key, or null when none is registered.
     */
    public RouteHandler get(String key) {
        return handlers.get(key);
    }
}
