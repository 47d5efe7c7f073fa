package com.garneren.lib.weather.util;

import android.content.Context;

import com.garneren.lib.weather.R;

/**
 * Picks the icon for a weather condition given as text, e.g. "晴", "多云", "小雨", "雷阵雨".
 */
public class WeatherIconHelper {

    private static final WeatherIconHelper INSTANCE = new WeatherIconHelper();

    private WeatherIconHelper() {
    }

    public static WeatherIconHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The drawable for condition. Thunder wins over rain ("雷阵雨"), snow over rain ("雨夹雪"), and
     * cloud over sun ("晴间多云"). Text matching no weather gives the unknown-weather icon.
     */
    public int getWeatherIcon(Context context, String condition) {
        if (condition == null) {
            return R.drawable.weather_ic_unknown;
        }
        if (condition.contains("雷")) {
            return R.drawable.weather_ic_thunder;
        }
        if (condition.contains("雪") || condition.contains("冰雹")) {
            return R.drawable.weather_ic_snow;
        }
        if (condition.contains("雨")) {
            return R.drawable.weather_ic_rain;
        }
        if (condition.contains("雾") || condition.contains("霾") || condition.contains("沙") || condition.contains("尘")) {
            return R.drawable.weather_ic_fog;
        }
        if (condition.contains("阴")) {
            return R.drawable.weather_ic_overcast;
        }
        if (condition.contains("云")) {
            return R.drawable.weather_ic_cloudy;
        }
        if (condition.contains("晴")) {
            return R.drawable.weather_ic_sunny;
        }
        return R.drawable.weather_ic_unknown;
    }
}
