package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the pages show: cloud page configs, ads, news, banners, services, search hints and the
 * latest app version. Each starts empty; the app then shows its shipped defaults. The ad service
 * is a plain stand-in that serves the ads put into content("ads").
 */
public class ContentPaths {
    private final Backend backend;
    /**
     * Cloud configs by config id: configVersion, appVersion, chineseName and configContent (a JSON string).
     */
    public final Map<String, Map<String, Object>> configs = new ConcurrentHashMap<>();
    /**
     * The newest version offered to the app: versionName, description, downloadUrl, forceUpdate; null for none.
     */
    public volatile Map<String, Object> latestVersion;

    ContentPaths(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("POST", "/api/platform/config/queryConfig", this::queryConfig);
        backend.on("POST", "/api/app/ads/list", r -> Backend.ok(select(backend.content("ads"), "adsType", r.field("adsType"), "tab", r.field("tab"))));
        backend.on("POST", "/api/app/news/columnNews", r -> Backend.ok(page(backend.content("news:" + r.field("columnType")),
                Integer.parseInt(r.field("start")), Integer.parseInt(r.field("rows")))));
        backend.on("POST", "/api/platform/banner/queryBannerList", r -> Backend.ok(backend.content("banner:" + r.field("positionId"))));
        backend.on("GET", "/api/platform/customerService/list", r -> Backend.ok(backend.content("customerServices")));
        backend.on("GET", "/api/platform/search/hint", r -> {
            List<Object> hints = backend.content("searchHints");
            return Backend.ok(hints.isEmpty() ? "" : hints.get(0));
        });
        backend.on("POST", "/api/app/version/check", r -> {
            Map<String, Object> latest = latestVersion;
            Map<String, Object> answer = new HashMap<>();
            boolean newer = latest != null && compareVersions((String) latest.get("versionName"), r.field("appVersion")) > 0;
            answer.put("hasNewVersion", newer);
            if (newer) {
                answer.putAll(latest);
            }
            return Backend.ok(answer);
        });
    }

    private Object queryConfig(Backend.Request r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement item : r.body.getAsJsonArray("configItems")) {
            String id = item.getAsJsonObject().get("configId").getAsString();
            JsonElement v = item.getAsJsonObject().get("configVersion");
            Map<String, Object> config = configs.get(id);
            if (config != null && compareVersions((String) config.get("configVersion"), v == null || v.isJsonNull() ? "0" : v.getAsString()) > 0) {
                Map<String, Object> answer = new HashMap<>(config);
                answer.put("configId", id);
                list.add(answer);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("list", list);
        return Backend.ok(data);
    }

    /**
     * The items whose fields equal the given ones (a null value matches any).
     */
    @SuppressWarnings("unchecked")
    static List<Object> select(List<Object> items, String... fieldsAndValues) {
        List<Object> out = new ArrayList<>();
        for (Object item : items) {
            boolean match = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                Object value = ((Map<String, Object>) item).get(fieldsAndValues[i]);
                match &= fieldsAndValues[i + 1] == null || fieldsAndValues[i + 1].equals(String.valueOf(value));
            }
            if (match) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * Page start (1 for the first) of rows items.
     */
    static List<Object> page(List<Object> items, int start, int rows) {
        int from = (start - 1) * rows;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + rows, items.size())));
    }

    /**
     * Compares dotted versions ("1.2.10" > "1.2.9"); a missing part counts as 0.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
