/*
 * Route handler that passes each request through the shared route interceptor and, once the
 * interceptor proceeds, turns an event-scheme value into an event bus post. The class named after
 * the scheme prefix is loaded by reflection, and an instance is created and posted only if the
 * default event bus has a subscriber for that class.
 */
package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.router.interceptor.RouteInterceptor;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class EventPostHandler implements RouteHandler {

    @Override
    public void handle(Activity activity, String value, Map<String, String> params) {

        RouteInterceptor.getInstance().intercept(activity, value, params, new RouteInterceptor.Callback() {
            @Override
            public void proceed(Activity activity, String value, Map<String, String> params) {
                try {
                    // "event://<class name>" posts a new instance of that class on the event bus
                    if (value != null && value.startsWith("event://")) {
                        String classPath = value.replace("event://", "");
                        Class<?> eventClass = Class.forName(classPath, false, EventPostHandler.class.getClassLoader());
                        EventBus eventBus = EventBus.getDefault();
                        if (eventBus.hasSubscriberForEvent(eventClass)) {
                            Object event = eventClass.newInstance();
                            eventBus.post(event);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
