package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's servers, which can't be had here: a JDK HTTP server on 127.0.0.1 at a
 * free port, started in-process by the start command and the tests. start() points the app's one
 * backend setting (system property "smt.backend") at it. Each path answers from the request's
 * fields and the state kept in memory here; the path groups are in the *Paths classes beside it.
 */
public class Backend {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /**
     * Lists of content the app shows (ads, news, banners, services...), by name; empty until filled.
     */
    private final Map<String, List<Object>> content = new ConcurrentHashMap<>();
    /**
     * The requests received, as "METHOD path", oldest first.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public final UserPaths users = new UserPaths(this);
    public final ContentPaths contents = new ContentPaths(this);
    public final PagePaths pages = new PagePaths(this);
    public final EnterprisePaths enterprise = new EnterprisePaths(this);
    public final CertPaths certs = new CertPaths(this);
    public final NearbyPaths nearby = new NearbyPaths(this);

    /**
     * One request: its query or form fields and its JSON body (an empty object when none).
     */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public JsonObject body = new JsonObject();
        /**
         * The body as sent (a multipart upload is only here).
         */
        public byte[] raw = new byte[0];

        public String field(String name) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }
    }

    /**
     * Answers a request with the JSON to send back.
     */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /**
     * The port of the first backend started in this JVM; later ones listen on it too, since the
     * app's servers keep their address (the app builds some URLs once, when a class loads).
     */
    private static int port;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        server.createContext("/", this::serve);
        users.register();
        contents.register();
        pages.register();
    }

    /**
     * Starts a backend and points the app at it.
     */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        System.setProperty("smt.backend", backend.url());
        return backend;
    }

    public void stop() {
        System.clearProperty("smt.backend");
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    public List<Object> content(String name) {
        return content.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /**
     * The envelope of BaseV2Resp: code "200" with the data.
     */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> resp = new HashMap<>();
        resp.put("code", "200");
        resp.put("msg", "成功");
        resp.put("data", data);
        return resp;
    }

    /**
     * A refusal in the BaseV2Resp envelope.
     */
    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> resp = new HashMap<>();
        resp.put("code", code);
        resp.put("msg", msg);
        return resp;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        parseFields(exchange.getRequestURI().getRawQuery(), request.query);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        request.raw = read(exchange.getRequestBody());
        String text = new String(request.raw, StandardCharsets.UTF_8);
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/") || type.startsWith("application/octet-stream")) {
            // fields and files stay in raw
        } else if (text.trim().startsWith("{")) {
            request.body = JsonParser.parseString(text).getAsJsonObject();
        } else {
            parseFields(text, request.query);
        }
        requests.add(request.method + " " + request.path);
        Route route = routes.get(request.method + " " + request.path);
        int status = 200;
        Object answer;
        if (route == null) {
            status = 404;
            answer = fail("404", "no such path");
        } else {
            try {
                answer = route.handle(request);
            } catch (Exception e) {
                status = 500;
                answer = fail("500", String.valueOf(e.getMessage()));
            }
        }
        byte[] out = (answer instanceof byte[]) ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseFields(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
