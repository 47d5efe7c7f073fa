/*
 * Persists the day's step count and the date it belongs to in one private SharedPreferences file,
 * with a getter and setter per key. Each call looks the preferences up again from the Context it
 * is given.
 */
package com.ralrazo.businessstep.lib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当日步数及其日期的本地存储
 */
public class StepStore {
    private static final String SP_NAME = "pa_step";
    private static final String KEY_STEP_COUNT = "step_count";
    private static final String KEY_TODAY_DATE = "today_date";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取保存的步数，没有时为0
     */
    public static float getStepCount(Context context) {
        return getSp(context).getFloat(KEY_STEP_COUNT, 0);
    }

    public static void saveStepCount(Context context, float stepCount) {
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate get already sees the new value.
        getSp(context).edit().putFloat(KEY_STEP_COUNT, stepCount).apply();
    }

    /**
     * 获取步数所属日期(yyyy-MM-dd)，没有时为""
     */
    public static String getTodayDate(Context context) {
        return getSp(context).getString(KEY_TODAY_DATE, "");
    }

    public static void saveTodayDate(Context context, String todayDate) {
        getSp(context).edit().putString(KEY_TODAY_DATE, todayDate).apply();
    }
}
