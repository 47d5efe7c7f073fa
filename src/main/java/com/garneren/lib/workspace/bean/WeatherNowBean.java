package com.garneren.lib.workspace.bean;

/**
 * Current weather, with the field names of the weather service's "now" block.
 */
public class WeatherNowBean {
    /** Condition text, e.g. "晴". */
    public String cond_txt;
    /** Condition code, e.g. "100". */
    public String cond_code;
    /** Temperature in °C. */
    public String tmp;
}
