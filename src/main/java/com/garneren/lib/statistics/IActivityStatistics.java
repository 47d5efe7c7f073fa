package com.garneren.lib.statistics;

import android.content.Context;

/**
 * A backend that also follows each activity's start and stop (sessions, view time).
 * StatisticsManager, once initialised with the Application, calls these for every activity.
 */
public interface IActivityStatistics extends IPascStatistics {

    void onStart(Context context);

    void onStop(Context context);
}
