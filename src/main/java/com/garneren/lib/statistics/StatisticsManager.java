/*
 * Keeps one list of statistics backends and forwards every call to each of them in turn. init also
 * hooks the application's activity lifecycle so that backends implementing IActivityStatistics get
 * each activity's start and stop. Resume and pause are not taken from the lifecycle; pages call
 * onResume and onPause themselves.
 */
package com.garneren.lib.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans statistics calls out to every registered backend, in the order they were added. With no
 * backend registered the calls do nothing.
 */
public class StatisticsManager {

    private static final StatisticsManager instance = new StatisticsManager();

    /**
     * Iteration works on a snapshot, so a backend added while a call is being forwarded does not
     * break the loop and first hears the next call.
     */
    private final List<IPascStatistics> statistics = new CopyOnWriteArrayList<>();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return instance;
    }

    /**
     * Feeds every activity's start and stop to the IActivityStatistics backends.
     */
    public void init(Application application) {
        // Each call registers another callback, so init must run once, or every start and stop
        // reaches the backends twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Backends without start and stop support are skipped here.
                for (IPascStatistics item : statistics) {
                    if (item instanceof IActivityStatistics) {
                        ((IActivityStatistics) item).onStart(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (IPascStatistics item : statistics) {
                    if (item instanceof IActivityStatistics) {
                        ((IActivityStatistics) item).onStop(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * There is no duplicate check, so a backend added twice receives every call twice.
     */
    public void addStatistics(IPascStatistics item) {
        statistics.add(item);
    }

    /**
     * Returns the live list, so adding to it registers a backend just as addStatistics does.
     */
    public List<IPascStatistics> getStatistics() {
        return statistics;
    }

    /**
     * An exception thrown by one backend stops the loop, so later backends miss that event.
     */
    public void onEvent(String eventId) {
        for (IPascStatistics item : statistics) {
            item.onEvent(eventId);
        }
    }

    public void onEvent(String eventId, String label) {
        for (IPascStatistics item : statistics) {
            item.onEvent(eventId, label);
        }
    }

    public void onEvent(String eventId, Map<String, String> map) {
        for (IPascStatistics item : statistics) {
            item.onEvent(eventId, map);
        }
    }

    public void onEvent(String eventId, String label, Map<String, String> map) {
        for (IPascStatistics item : statistics) {
            item.onEvent(eventId, label, map);
        }
    }

    /**
     * Backends that keep the interface's empty default for this overload ignore it.
     */
    public void onEvent(String eventId, String label, String pageType, Map map) {
        for (IPascStatistics item : statistics) {
            item.onEvent(eventId, label, pageType, map);
        }
    }

    public void onEvent(String eventId, String traceId, String label, String pageType, Map map) {
        for (IPascStatistics item : statistics) {
            item.onEvent(eventId, traceId, label, pageType, map);
        }
    }

    /**
     * Called by pages, not by the lifecycle hooks in init.
     */
    public void onResume(Context context) {
        for (IPascStatistics item : statistics) {
            item.onResume(context);
        }
    }

    public void onPause(Context context) {
        for (IPascStatistics item : statistics) {
            item.onPause(context);
        }
    }
}
