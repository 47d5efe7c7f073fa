/*
 * Decides whether and how much to upload, then sends it. It first checks the switches, the URL,
 * the cache and the network, and picks one set of limits by network type. It reads the day's
 * per-network counters from LocalCache, taking records oldest first up to the record limit. It
 * drops the newest records until the JSON fits the day's byte budget, then sends through the
 * caller's request or its own POST. Only a successful send deletes the sent files and advances the
 * counters. The method is synchronized, so two calls cannot pick and send the same files or
 * interleave counter updates.
 */
package com.iflytek.crashcollect.crashupload;

import com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect;
import com.iflytek.crashcollect.channel.ChannelConfig;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashupload.config.ServerUrlConfig;
import com.iflytek.crashcollect.storage.LocalCache;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.date.DateUtils;
import com.iflytek.crashcollect.util.text.StringUtils;
import com.iflytek.crashcollect.utils.NetworkManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Sends the stored crash records to the server URL as one JSON upload:
 * {"appId", "channel", "heartbeat", "crashes": [...]}. The user strategy's limits hold per
 * network (wifi or mobile): at most maxDatas records per upload, maxTimes uploads and maxTraffics
 * bytes per day; upload type 0 leaves the logcat and the thread stacks out. Nothing goes with
 * uploads switched off, without a server URL, offline, or on mobile data when only wifi may
 * upload. Sent records are deleted; the rest wait.
 */
public class CrashUploader {

    private static final String TAG = "CrashUploader";

    /**
     * @return how many records were sent
     */
    public static synchronized int upload(BaseEnvironmentCollect collect, CrashUpLoadRequest request) {
        String url = ServerUrlConfig.getServerUrl();
        NetworkManager network = NetworkManager.getInstance();
        LocalCache cache = LocalCache.getInstance();
        if (!UserStrategy.isEnableUpload() || StringUtils.isEmpty(url) || cache == null || !network.isConnected()) {
            return 0;
        }
        boolean wifi = network.isWifi();
        if (!wifi && UserStrategy.isUploadOnlyWifi()) {
            return 0;
        }
        int maxDatas = wifi ? UserStrategy.getMaxDatasByWifi() : UserStrategy.getMaxDatasByMobile();
        int maxTimes = wifi ? UserStrategy.getMaxTimesByWifi() : UserStrategy.getMaxTimesByMobile();
        int maxTraffics = wifi ? UserStrategy.getMaxTrafficsByWifi() : UserStrategy.getMaxTrafficsByMobile();
        int uploadType = wifi ? UserStrategy.getUploadTypeByWifi() : UserStrategy.getUploadTypeByMobile();

        String net = wifi ? "wifi" : "mobile";
        String today = DateUtils.format(new Date(), "yyyyMMdd");
        // getString gives "" for a missing key, so the first run also resets the counters. A new
        // day zeroes both networks' counters together.
        if (!today.equals(cache.getString("upload_day"))) {
            cache.putString("upload_day", today);
            cache.putLong("upload_times_wifi", 0);
            cache.putLong("upload_bytes_wifi", 0);
            cache.putLong("upload_times_mobile", 0);
            cache.putLong("upload_bytes_mobile", 0);
        }
        long times = cache.getLong("upload_times_" + net);
        long bytes = cache.getLong("upload_bytes_" + net);
        // A maxTimes of 0 or less blocks every upload on that network.
        if (times >= maxTimes) {
            DebugLog.info(TAG, "upload | no uploads left today");
            return 0;
        }

        List<String> names = new ArrayList<>();
        List<JSONObject> records = new ArrayList<>();
        // loadCrashes orders records by file name, oldest first, so the oldest are sent first and
        // the newest wait.
        for (Map.Entry<String, CrashInfo> entry : cache.loadCrashes().entrySet()) {
            // With maxDatas at 0 or less no record is taken, and the empty check below returns 0.
            if (records.size() >= maxDatas) {
                break;
            }
            JSONObject record = entry.getValue().toJSONObject();
            if (uploadType == 0) {
                record.remove("systemLogCat");
                record.remove("threadsInfos");
            }
            names.add(entry.getKey());
            records.add(record);
        }
        try {
            byte[] body = payload(collect, records);
            // the records that fit in what is left of the day's traffic
            while (!records.isEmpty() && bytes + body.length > maxTraffics) {
                records.remove(records.size() - 1);
                // names and records are filled and trimmed in step, so names lists exactly the
                // files whose records are in the body.
                names.remove(names.size() - 1);
                body = payload(collect, records);
            }
            if (records.isEmpty()) {
                return 0;
            }
            String json = new String(body, StandardCharsets.UTF_8);
            boolean sent = request != null ? request.upload(url, json) : post(url, body);
            // On failure neither the files nor the counters change, so the same records are tried
            // again on the next call.
            if (!sent) {
                return 0;
            }
            for (String name : names) {
                cache.removeCrash(name);
            }
            // Counters grow only on success, by the length of the body actually sent.
            cache.putLong("upload_times_" + net, times + 1);
            cache.putLong("upload_bytes_" + net, bytes + body.length);
            return names.size();
        } catch (Exception e) {
            DebugLog.error(TAG, "upload error", e);
            return 0;
        }
    }

    /**
     * Built anew on every trim, so makeHeartbeat is called each time. putOpt leaves "channel" out
     * when the id is null.
     */
    private static byte[] payload(BaseEnvironmentCollect collect, List<JSONObject> records) throws Exception {
        JSONObject json = new JSONObject();
        json.put("appId", UserStrategy.getUserStrategyInfo().getAppId());
        json.putOpt("channel", ChannelConfig.getChannelId());
        json.put("heartbeat", collect.makeHeartbeat().toJSONObject());
        json.put("crashes", new JSONArray(records));
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Connection and I/O errors are thrown up to upload's catch, which returns 0.
     */
    private static boolean post(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Only 200 counts as accepted; any other status leaves the records stored.
            return connection.getResponseCode() == 200;
        } finally {
            connection.disconnect();
        }
    }
}
