/*
 * Process-wide holder built once by init, keeping the application, the handlers, a shared status
 * and the provider of extra report params. getInstance throws until init has run. Handlers are
 * looked up by their exact runtime class name, and getExtraParams forwards to the provider when
 * there is one.
 */
package com.garneren.lib.asm;

import android.app.Application;
import android.content.Context;

import com.garneren.lib.asm.handler.AsmHandler;

import java.util.HashSet;
import java.util.Map;

public class AsmManager {

    /**
     * Volatile, so readers without the lock see the manager only once it is fully filled in.
     */
    private static volatile AsmManager instance;
    private HashSet<AsmHandler> handlers;
    private Application mApplication;
    private static boolean ready;
    private AsmStatus asmState;
    private ParamsProvider paramsProvider;

    public static boolean isReady() {
        return ready;
    }

    private static long startTime;

    public static void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Sets the SDK up once: the application, the provider of the report's extra params and the
     * handlers, each bound to the application. Later calls change nothing.
     */
    public static synchronized void init(Application application, ParamsProvider provider, AsmHandler... handlers) {
        if (instance != null) {
            return;
        }
        // The manager is filled in before being published, so getInstance never returns a half-set
        // one.
        AsmManager manager = new AsmManager();
        manager.mApplication = application;
        manager.paramsProvider = provider;
        manager.asmState = new AsmStatus();
        manager.handlers = new HashSet<>();
        // Each handler is attached before it is stored. Passing the same object twice attaches it
        // twice, and the set keeps one copy.
        for (AsmHandler handler : handlers) {
            handler.attach(application);
            manager.handlers.add(handler);
        }
        instance = manager;
        ready = true;
    }

    /**
     * 获取ASM实例
     */
    public static AsmManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("you must init PascASM sdk first");
        }
        return instance;
    }

    /**
     * Matches the exact class name, so a handler of a subclass is not found by its superclass.
     * Returns null when nothing matches.
     */
    public <T extends AsmHandler> T getHandler(Class<T> handlerClass) {
        String className = handlerClass.getName();
        for (AsmHandler handler : handlers) {
            if (handler.getClass().getName().equals(className)) {
                return (T) handler;
            }
        }
        return null;
    }

    public Context getContext() {
        return mApplication.getApplicationContext();
    }

    public AsmStatus getAsmState() {
        return asmState;
    }

    public Map<String, String> getExtraParams() {
        // Returns null when init got no provider.
        if (paramsProvider != null) {
            return paramsProvider.getExtraParams();
        }
        return null;
    }


}
