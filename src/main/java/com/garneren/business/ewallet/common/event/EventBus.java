/*
 * Delivers wallet events to every registered callback on the main thread, from one shared instance
 * that getInstance and getDefault both return. A post from another thread is handed to a
 * main-looper Handler and delivered later. A post on the main thread reaches each callback before
 * post returns.
 */
package com.garneren.business.ewallet.common.event;

import android.os.Handler;
import android.os.Looper;

import com.garneren.business.ewallet.base.callback.EventCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The wallet pages' event bus: post hands an event to every registered callback on the main
 * thread.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    /**
     * A list, so registering the same callback twice delivers each event to it twice, and
     * unregister removes one entry.
     */
    private final List<EventCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void register(EventCallback callback) {
        callbacks.add(callback);
    }

    public void unregister(EventCallback callback) {
        callbacks.remove(callback);
    }

    public void post(final BaseEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        // Iterates a copy, so callbacks added or removed during delivery take effect from the next
        // post.
        for (EventCallback callback : new ArrayList<>(callbacks)) {
            callback.onEvent(event);
        }
    }
}
