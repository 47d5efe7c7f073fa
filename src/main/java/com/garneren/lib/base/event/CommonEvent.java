package com.garneren.lib.base.event;

import java.util.HashMap;

/**
 * An EventBus message: a tag naming what happened and string parameters that go with it.
 * Subscribers receive every CommonEvent and act on the tags they know.
 */
public class CommonEvent {

    private final String tag;
    private final HashMap<String, String> params = new HashMap<>();

    public CommonEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public CommonEvent put(String key, String value) {
        params.put(key, value);
        return this;
    }
}
