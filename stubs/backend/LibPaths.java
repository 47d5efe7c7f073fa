package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library APIs' servers. Countly's server (GET/POST /i, /o/sdk) keeps each request's fields in
 * content("countly"); the own statistics reporter's POST /stats/report keeps each event in
 * content("statsReport"); the crash collector's POST /crashcollect/upload keeps each upload's
 * JSON in content("crashUploads").
 * <p>
 * The open platform (third-party apps reading the user's data with the user's consent): apps and
 * the data types each asks for, the init codes issued, the tokens handed out for them, the types
 * the user granted and the bound open ids. Every path is a POST of an OpenRequest under
 * /api/openplatform; answers are in the BaseResp envelope (code 200).
 */
public class LibPaths {
    private static final String PREFIX = "/api/openplatform";
    private final Backend backend;

    /**
     * Apps are the items of content("openApps"): maps of "appId", "name" and "dataTypes" (the
     * user data types the app asks for). The user's data by type are the items of
     * content("openProfile"): maps of "type" and "value".
     * <p>
     * Init codes by code: the app id they were issued to.
     */
    private final Map<String, String> initCodes = new ConcurrentHashMap<>();
    /**
     * Tokens by token: the app id.
     */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * Granted data types by token.
     */
    private final Map<String, List<String>> granted = new ConcurrentHashMap<>();
    /**
     * Open ids of bound apps by app id.
     */
    private final Map<String, String> bound = new ConcurrentHashMap<>();

    LibPaths(Backend backend) {
        this.backend = backend;
    }

    private Map<String, Object> app(String appId) {
        for (Object item : backend.content("openApps")) {
            Map<?, ?> app = (Map<?, ?>) item;
            if (app.get("appId").equals(appId)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> found = (Map<String, Object>) app;
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<String> dataTypes(String appId) {
        return (List<String>) app(appId).get("dataTypes");
    }

    void register() {
        Backend.Route countly = r -> {
            if (r.field("app_key") == null || r.field("device_id") == null) {
                return Backend.fail("400", "Missing parameter \"app_key\" or \"device_id\"");
            }
            backend.content("countly").add(new HashMap<>(r.query));
            Map<String, Object> result = new HashMap<>();
            result.put("result", "Success");
            return result;
        };
        backend.on("GET", "/i", countly);
        backend.on("POST", "/i", countly);
        backend.on("GET", "/o/sdk", r -> new HashMap<>());
        backend.on("POST", "/stats/report", r -> {
            if (!r.body.has("events")) {
                return Backend.fail("400", "no events");
            }
            for (JsonElement e : r.body.getAsJsonArray("events")) {
                backend.content("statsReport").add(e.getAsJsonObject());
            }
            return Backend.ok(null);
        });
        backend.on("POST", "/crashcollect/upload", r -> {
            if (!r.body.has("appId") || !r.body.has("crashes")) {
                return Backend.fail("400", "no appId or crashes");
            }
            backend.content("crashUploads").add(r.body);
            return Backend.ok(null);
        });
        backend.on("POST", PREFIX + "/initCode", r -> {
            String appId = r.field("appId");
            if (appId == null || app(appId) == null) {
                return Backend.fail("4001", "应用不存在");
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            initCodes.put(code, appId);
            Map<String, Object> data = new HashMap<>();
            data.put("initCode", code);
            return Backend.ok(data);
        });
        backend.on("POST", PREFIX + "/appInfo", r -> {
            String appId = r.field("appId");
            if (appId == null || !appId.equals(initCodes.get(r.field("initCode")))) {
                return Backend.fail("4002", "initCode无效");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("appId", appId);
            data.put("appName", app(appId).get("name"));
            data.put("appIcon", backend.url() + "/openplatform/icon/" + appId + ".png");
            return Backend.ok(data);
        });
        backend.on("POST", PREFIX + "/token", r -> {
            // the init code travels in the token field; it is used up
            String appId = r.field("token") == null ? null : initCodes.remove(r.field("token"));
            if (appId == null) {
                return Backend.fail("4002", "initCode无效");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, appId);
            Map<String, Object> data = new HashMap<>();
            data.put("token", token);
            data.put("expiresIn", 7200);
            return Backend.ok(data);
        });
        backend.on("POST", PREFIX + "/authStatus", r -> withToken(r, appId -> Backend.ok(auth(granted.get(r.field("token"))))));
        backend.on("POST", PREFIX + "/permissions", r -> withToken(r, appId -> {
            Map<String, Object> data = auth(granted.get(r.field("token")));
            data.put("userDataTypes", dataTypes(appId));
            return Backend.ok(data);
        }));
        backend.on("POST", PREFIX + "/protocol", r -> withToken(r, appId -> {
            Map<String, Object> data = new HashMap<>();
            data.put("protocolName", "《" + app(appId).get("name") + "用户授权协议》");
            data.put("protocolUrl", backend.url() + "/openplatform/protocol/" + appId + ".html");
            return Backend.ok(data);
        }));
        backend.on("POST", PREFIX + "/submitUserDataTypes", r -> withToken(r, appId -> {
            List<String> types = new ArrayList<>();
            if (r.body.has("userDataTypes") && r.body.get("userDataTypes").isJsonArray()) {
                for (JsonElement e : r.body.getAsJsonArray("userDataTypes")) {
                    types.add(e.getAsString());
                }
            }
            if (types.isEmpty()) {
                return Backend.fail("4004", "请选择授权信息");
            }
            for (String t : types) {
                if (!dataTypes(appId).contains(t)) {
                    return Backend.fail("4005", "应用未申请" + t);
                }
            }
            granted.put(r.field("token"), types);
            return Backend.ok(userInfo(appId, types));
        }));
        backend.on("POST", PREFIX + "/accountInfo", r -> withToken(r, appId -> {
            List<String> types = granted.get(r.field("token"));
            if (types == null) {
                return Backend.fail("4003", "用户未授权");
            }
            return Backend.ok(userInfo(appId, types));
        }));
        backend.on("POST", PREFIX + "/bind", r -> withToken(r, appId -> {
            Map<String, Object> data = new HashMap<>();
            data.put("openId", bound.computeIfAbsent(appId, a -> "o" + UUID.randomUUID().toString().replace("-", "")));
            return Backend.ok(data);
        }));
        backend.on("POST", PREFIX + "/unbind", r -> withToken(r, appId -> {
            if (bound.remove(appId) == null) {
                return Backend.fail("4006", "应用未绑定");
            }
            granted.remove(r.field("token"));
            return Backend.ok(null);
        }));
    }

    private interface ForApp {
        Object handle(String appId);
    }

    /**
     * A token the platform handed out, for the app the request names.
     */
    private Object withToken(Backend.Request r, ForApp then) {
        String appId = r.field("token") == null ? null : tokens.get(r.field("token"));
        if (appId == null || !appId.equals(r.field("appId"))) {
            return Backend.fail("401", "token无效");
        }
        return then.handle(appId);
    }

    private static Map<String, Object> auth(List<String> types) {
        Map<String, Object> data = new HashMap<>();
        data.put("authorized", types != null && !types.isEmpty());
        data.put("userDataTypes", types == null ? new ArrayList<>() : types);
        return data;
    }

    private Map<String, Object> userInfo(String appId, List<String> types) {
        Map<String, String> values = new HashMap<>();
        for (String t : types) {
            for (Object item : backend.content("openProfile")) {
                Map<?, ?> entry = (Map<?, ?>) item;
                if (t.equals(entry.get("type"))) {
                    values.put(t, (String) entry.get("value"));
                }
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("openId", bound.get(appId));
        data.put("userData", values);
        return data;
    }
}
