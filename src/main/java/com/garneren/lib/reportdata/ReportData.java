package com.garneren.lib.reportdata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields sent with every event of the own statistics reporter (app version, channel, user...).
 */
public class ReportData {

    private final Map<String, String> fields = new LinkedHashMap<>();

    public ReportData put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Map<String, String> getFields() {
        return fields;
    }
}
