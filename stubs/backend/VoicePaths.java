package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import pingan.speech.util.AesUtil;

/**
 * The speech SDK's services. The config service answers an app (backend.content("voice:apps"),
 * each a map of bundleId, appId and functions: bit 0 ASR, 1 TTS, 2 NLP) with its config encrypted
 * under the config key, then "#" and the server time; an app not there gets "noApp#...". Its
 * engine, analysis and log URLs name *.example hosts, which the SDK's HTTP sends here. The log
 * service keeps each record (its fields, with "bytes" the length of the audio and "head" its first
 * four bytes) in backend.content("voice:logs"); the analysis service answers the text's
 * understanding for a configured app id.
 */
public class VoicePaths {
    static final String CONFIG = "/ISPS-CORE-WLS-APP-ADMIN/GetConfigByBundleId";
    static final String LOG = "/ISPS-CORE-WLS-APP-ADMIN/LogRecord";
    static final String ANALYSIS = "/ISPS-CORE-WLS-NLP/analysis";

    private final Backend backend;

    VoicePaths(Backend backend) {
        this.backend = backend;
    }

    void register() {
        backend.on("POST", CONFIG, r -> {
            Map<?, ?> app = app("bundleId", r.field("bundleId"));
            String time = "#" + System.currentTimeMillis();
            if (app == null || !"android".equals(r.field("system"))) {
                return ("noApp" + time).getBytes(StandardCharsets.UTF_8);
            }
            JSONObject config = new JSONObject();
            config.put("APP_ID", app.get("appId"));
            config.put("ENGINE_URL", "wss://voice-engine.example/v2/iat");
            config.put("FUNCTION_VALUE", String.valueOf(app.get("functions")));
            config.put("ENV", "stg");
            config.put("LOG_RECORD_URL", "https://voice-log.example" + LOG);
            config.put("ANALYSIS_URL", "https://voice-nlp.example" + ANALYSIS);
            config.put("EOS_VALUE", "5");
            return (AesUtil.encrypt(config.toString(), "YOUR_AES_KEY_TWO") + time).getBytes(StandardCharsets.UTF_8);
        });
        backend.on("POST", LOG, r -> {
            Map<String, Object> record = new LinkedHashMap<>();
            for (String name : new String[]{"field", "type", "interfaceType", "text", "nlpText", "fileName", "appId",
                    "sceneId", "userId", "system", "env", "startTime", "endTime", "errorCode", "voiceDuration"}) {
                String value = r.headers.get(name.toLowerCase());
                if (value != null) {
                    record.put(name, URLDecoder.decode(value, "UTF-8"));
                }
            }
            record.put("bytes", r.raw.length);
            record.put("head", new String(r.raw, 0, Math.min(4, r.raw.length), StandardCharsets.ISO_8859_1));
            backend.content("voice:logs").add(record);
            return Backend.ok(null);
        });
        backend.on("POST", ANALYSIS, r -> {
            Map<?, ?> app = app("appId", r.field("appId"));
            if (app == null) {
                return Backend.fail("41001", "unknown appId");
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("text", r.field("text"));
            answer.put("sceneId", r.field("sceneId"));
            answer.put("env", r.field("env"));
            return Backend.ok(answer);
        });
    }

    private Map<?, ?> app(String key, String value) {
        for (Object o : backend.content("voice:apps")) {
            if (((Map<?, ?>) o).get(key).equals(value)) {
                return (Map<?, ?>) o;
            }
        }
        return null;
    }
}
