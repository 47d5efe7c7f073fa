/*
 * Turns each IPascStatistics call into one JSON record and hands it to ReportService's queue.
 * Every onEvent overload and the page callbacks funnel into record, passing null for the parts
 * they lack. The builder, when set, adds its ReportData fields to each record; the constructor's
 * context supplies the package name.
 */
package com.garneren.lib.stats.custom;

import android.content.Context;

import com.garneren.lib.reportdata.ReportData;
import com.garneren.lib.statistics.IPascStatistics;
import com.garneren.lib.statistics.custom.ReportService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The own statistics reporter: each event becomes one record (id, label, page type, trace id,
 * the caller's fields, the builder's ReportData and the time) queued for ReportService.
 */
public class PAStatistics implements IPascStatistics {

  private final Context context;
  private CustomStatisticsBuilder builder;

  public PAStatistics(Context context) {
    this.context = context;
  }

  public void setBuilder(CustomStatisticsBuilder builder) {
    this.builder = builder;
  }

  @Override
  public void onEvent(String eventId) {
    record(eventId, null, null, null, null);
  }

  @Override
  public void onEvent(String eventId, String label) {
    record(eventId, label, null, null, null);
  }

  @Override
  public void onEvent(String eventId, Map<String, String> map) {
    record(eventId, null, null, null, map);
  }

  @Override
  public void onEvent(String eventId, String label, Map<String, String> map) {
    record(eventId, label, null, null, map);
  }

  @Override
  public void onEvent(String eventId, String label, String pageType, Map map) {
    record(eventId, label, pageType, null, map);
  }

  @Override
  public void onEvent(String eventId, String traceId, String label, String pageType, Map map) {
    // The trace id comes second in this overload but is passed to record in its fourth slot.
    record(eventId, label, pageType, traceId, map);
  }

  @Override
  public void onResume(Context context) {
    // The page's class name serves as the label; a null context gives a record with no label.
    record("page_resume", context == null ? null : context.getClass().getName(), null, null, null);
  }

  @Override
  public void onPause(Context context) {
    record("page_pause", context == null ? null : context.getClass().getName(), null, null, null);
  }

  private void record(String eventId, String label, String pageType, String traceId, Map<?, ?> map) {
    try {
      JSONObject event = new JSONObject();
      event.put("eventId", eventId);
      // putOpt skips null values, so absent label, page type or trace id leave their keys out
      // instead of storing null.
      event.putOpt("label", label);
      event.putOpt("pageType", pageType);
      event.putOpt("traceId", traceId);
      if (map != null) {
        // The caller's map is nested under "params" rather than merged into the top level.
        event.put("params", new JSONObject(map));
      }
      ReportData reportData = builder == null ? null : builder.getReportData();
      if (reportData != null) {
        // ReportData fields go in flat after eventId, label, pageType and traceId, so a field with
        // one of those names replaces it.
        for (Map.Entry<String, String> field : reportData.getFields().entrySet()) {
          event.put(field.getKey(), field.getValue());
        }
      }
      // Put last, so packageName and time win over any ReportData field of the same name.
      event.put("packageName", context.getPackageName());
      event.put("time", System.currentTimeMillis());
      ReportService.add(event);
    } catch (JSONException e) {
      // A record that fails to build is printed and never queued.
      e.printStackTrace();
    }
  }
}
