package com.garneren.lib.hybrid.behavior;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Abilities for the next page opened through HybridManager only, added to (and over) the ones every
 * page has. It travels in the page's intent, so its abilities are Serializable.
 */
public class WebPageConfig implements Serializable {

    private final LinkedHashMap<String, BehaviorHandler> behaviors;

    private WebPageConfig(LinkedHashMap<String, BehaviorHandler> behaviors) {
        this.behaviors = behaviors;
    }

    public Map<String, BehaviorHandler> getBehaviors() {
        return behaviors;
    }

    public static class Builder {
        private final LinkedHashMap<String, BehaviorHandler> behaviors = new LinkedHashMap<>();

        public Builder addBehavior(String name, BehaviorHandler handler) {
            behaviors.put(name, handler);
            return this;
        }

        public WebPageConfig build() {
            return new WebPageConfig(new LinkedHashMap<>(behaviors));
        }
    }
}
