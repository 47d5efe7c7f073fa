/*
 * Queues statistics events in memory and posts them as JSON to PAConfigure's report URL, one batch
 * per report interval. Callers on any thread add events to a shared static list; a tick on the
 * main looper starts a worker thread that sends a snapshot of that list. Only a successful
 * response removes the sent events, so a failed round keeps them for the next one. When reporting
 * is turned off, the next tick stops the service.
 */
package com.garneren.lib.statistics.custom;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the queued events of the own statistics reporter to PAConfigure's report URL, once every
 * report interval, as {"events": [...]}. Events a failed send could not deliver stay queued for
 * the next round.
 */
public class ReportService extends Service {

    /**
     * Shared by add on caller threads and sendPending on worker threads; every access locks on the
     * list itself.
     */
    private static final List<JSONObject> pending = new ArrayList<>();
    private static final OkHttpClient client = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against stacking ticks: repeated start commands would otherwise post one more tick
     * each.
     */
    private boolean scheduled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Checked on every tick, so clearing the report URL stops the service at its next
            // round.
            if (!PAConfigure.isReportEnabled()) {
                scheduled = false;
                stopSelf();
                return;
            }
            // The request runs off the main thread; sendPending being static synchronized makes a
            // slow send and the next round's thread take turns.
            new Thread(ReportService::sendPending, "pa-report").start();
            // The interval is read again on each round, so a changed interval applies from the
            // following tick.
            handler.postDelayed(this, PAConfigure.getReportInterval());
        }
    };

    public static void add(JSONObject event) {
        synchronized (pending) {
            pending.add(event);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(tick, PAConfigure.getReportInterval());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        scheduled = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static synchronized void sendPending() {
        List<JSONObject> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // A snapshot, so add can keep queueing while the request is in flight.
            batch = new ArrayList<>(pending);
        }
        try {
            JSONObject body = new JSONObject();
            body.put("events", new JSONArray(batch));
            Request request = new Request.Builder().url(PAConfigure.getReportUrl())
                    .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    synchronized (pending) {
                        // Removes only what was sent: with 3 events sent and 2 added meanwhile, a
                        // success leaves those 2 queued.
                        pending.removeAll(batch);
                    }
                }
            }
        } catch (Exception e) {
            // kept for the next round
        }
    }
}
