/*
 * Gson bean for a tracking event: an event id, a label and a string-to-string map of extra values.
 */
package com.pingan.smt.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TrackEvent {
    @SerializedName("eventId")
    public String eventId;
    @SerializedName("label")
    public String label;
    @SerializedName("map")
    public Map<String, String> map;
}
