package com.garneren.lib.workspace;

import com.garneren.lib.base.util.SPUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Keeps the last loaded workspace data as JSON in the app preferences, so a page can show it
 * before (or without) a network load.
 */
public class WorkspaceCache {

    private static final String KEY_PREFIX = "workspace_cache_";
    private static final WorkspaceCache INSTANCE = new WorkspaceCache();

    private final Gson gson = new Gson();

    public static WorkspaceCache getInstance() {
        return INSTANCE;
    }

    public void saveCache(String key, Object data) {
        SPUtils.getInstance().setParam(KEY_PREFIX + key, gson.toJson(data));
    }

    /**
     * The data saved under key, read as type; null when nothing was saved or it cannot be read.
     */
    public <T> T getCache(String key, Type type) {
        String json = (String) SPUtils.getInstance().getParam(KEY_PREFIX + key, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
