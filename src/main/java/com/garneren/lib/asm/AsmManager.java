package com.garneren.lib.asm;

import android.app.Application;
import android.content.Context;

import com.garneren.lib.asm.handler.AsmHandler;

import java.util.HashSet;
import java.util.Map;

/**
 * Singleton access to ASM handlers, the application context and report parameters.
 */
public class AsmManager {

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
     * 获取ASM实例
     */
    public static AsmManager getInstance() {
        // getInstance never creates the instance, so calling it before init throws instead of
        // returning null.
        if (instance == null) {
            throw new RuntimeException("you must init PascASM sdk first");
        }
        return instance;
    }

    /**
     * Matches the exact class name, so a subclass of handlerClass is not found. Returns null when
     * nothing matches.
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

    /**
     * Null when no provider is set, so callers must accept a null map.
     */
    public Map<String, String> getExtraParams() {
        if (paramsProvider != null) {
            return paramsProvider.getExtraParams();
        }
        return null;
    }


}
