/*
 * Base for handlers that report each non-null content with the manager's extra params, then pass
 * it to the listeners. Content with a non-empty key reaches the listeners only the first time that
 * key is seen, while reporting happens every time. attach must run before dispatch or addListener,
 * since it creates the cache and the listener set.
 */
package com.garneren.lib.asm.handler;

import android.app.Application;
import android.text.TextUtils;

import com.garneren.lib.asm.bean.AsmContent;
import com.garneren.lib.asm.AsmManager;

import java.util.HashSet;
import java.util.Map;

public abstract class AsmHandler {

    private HashSet<AsmListener> listeners;

    private int status = 0;

    private com.garneren.lib.asm.cache.AsmCache cache;

    private Application application;
    private boolean enabled = true;

    public void dispatch(AsmContent content) {
        if (content == null) {
            return;
        }
        // Throws when AsmManager.init has not run.
        Map<String, String> map = AsmManager.getInstance().getExtraParams();
        // Reported before the duplicate check, so a repeated key is still reported.
        com.garneren.lib.asm.report.AsmReporter.report(application, map, content);
        String cacheStatus = content.getKey();
        // content with a key already in the cache is not dispatched again
        if (!TextUtils.isEmpty(cacheStatus)) {
            if (cache.contains(cacheStatus)) {
                return;
            }
            cache.add(cacheStatus);
        }
        for (AsmListener listener : listeners) {
            listener.onAsmContent(content);
        }
    }

    /**
     * Binds the handler to the application, with an empty cache and no listeners; AsmManager.init
     * calls it.
     */
    public void attach(Application application) {
        this.application = application;
        this.cache = new com.garneren.lib.asm.cache.AsmCache();
        this.listeners = new HashSet<>();
    }

    public void addListener(AsmListener listener) {
        listeners.add(listener);
    }

    public Application getApplication() {
        return application;
    }

    public boolean isCompleted() {
        // Status starts at 0, and only a value of 2 counts as completed.
        return status == 2;
    }


}
