/*
 * Stand-in for the app's back end: the REST API at http://api-server.example:8014 (also api.service.example),
 * its image hosts (media-server, images, image-server, lens-images .example:8014) and the terms/privacy pages,
 * plus the data library's echo endpoint http://localhost:3001/api/echo. A plain-JDK HTTP server on 127.0.0.1
 * (host names reach it through stubs/hosts) over stubs/backend-data.json (or -Dbackend.data=PATH): Catalog
 * filters, pages, searches and looks up ids, draws item images as PNGs; posted tracking counts stay in memory.
 * Bad input answers 4xx with {"success":false,"errors":[{"field","message"}],"message"}.
 */
package stubs.backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public final class BackendStandIn {
    public static final int API_PORT = 8014, ECHO_PORT = 3001;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static HttpServer api, echo;
    private static ExecutorService pool;
    private static volatile Catalog catalog;
    /** section (downloads, favorites, moreinfos, un_favorites) -> kind (lens, lip_colors) -> id -> times posted */
    private static final Map<String, Map<String, Map<Integer, Integer>>> TRACKED = new ConcurrentHashMap<>();

    private BackendStandIn() {}

    /** Idempotent; a port already answered by a running stand-in (another class loader or process) is left to it. */
    public static synchronized void start() {
        if (api != null || echo != null) return;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        catalog = Catalog.load(dataFile());
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        try {
            api = bind(API_PORT, BackendStandIn::handleApi, "/api/languages/getall");
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("back-end stand-in cannot serve port " + API_PORT + ": " + e, e);
        }
        try {
            echo = bind(ECHO_PORT, BackendStandIn::handleEcho, "/api/echo");
        } catch (IOException e) { // the echo route is optional for the app: say so and go on
            System.err.println("back-end stand-in: no echo server on port " + ECHO_PORT + ": " + e);
        }
    }

    public static synchronized void stop() {
        if (api != null) api.stop(0);
        if (echo != null) echo.stop(0);
        if (pool != null) pool.shutdownNow();
        api = echo = null;
        pool = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("back-end stand-in on 127.0.0.1:" + API_PORT + " and :" + ECHO_PORT + ", data " + dataFile().toAbsolutePath());
        new CountDownLatch(1).await();
    }

    /** A copy of the tracking counts posted to this server (also served by GET /api/trackings). */
    public static Map<String, Map<String, Map<Integer, Integer>>> trackings() {
        Map<String, Map<String, Map<Integer, Integer>>> out = new TreeMap<>();
        TRACKED.forEach((s, m) -> m.forEach((k, v) -> out.computeIfAbsent(s, x -> new TreeMap<>()).put(k, new TreeMap<>(v))));
        return out;
    }

    static Path dataFile() { return Paths.get(System.getProperty("backend.data", "stubs/backend-data.json")); }

    private static HttpServer bind(int port, HttpHandler h, String probe) throws IOException {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.createContext("/", h);
            s.setExecutor(pool);
            s.start();
            return s;
        } catch (BindException e) {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + probe).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(5000);
            if (c.getResponseCode() == 200) return null;
            throw e;
        }
    }

    /** A 4xx answer in the app's ErrorResponse shape. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String field;
        ApiError(int status, String field, String message) { super(message); this.status = status; this.field = field; }
    }

    private static void handleApi(HttpExchange ex) throws IOException {
        try {
            String m = ex.getRequestMethod(), path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            boolean get = m.equals("GET"), post = m.equals("POST");
            if (!(path.equals("/api/trackings") ? get || post : path.endsWith("/get-list-by-ids") ? post : get))
                throw new ApiError(405, "method", "The " + m + " method is not supported for " + path + ".");
            if (!path.startsWith("/api/")) { file(ex, path.replaceFirst("^/", "")); return; }
            send(ex, 200, "application/json", GSON.toJson(route(ex, path, Catalog.query(ex.getRequestURI().getRawQuery()))));
        } catch (ApiError e) {
            send(ex, e.status, "application/json", GSON.toJson(error(e.field, e.getMessage())));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", GSON.toJson(error("server", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static Object route(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        Catalog c = catalog;
        switch (path) {
            case "/api/init": return data(c.init(client(ex)));
            case "/api/languages/getall": return data(c.languages());
            case "/api/len-categories/getall": return data(c.all("len_categories", c.country(q), "id", "name", "orders"));
            case "/api/brands/getall": return data(c.used("brands", "lens", c.country(q), "brand_id", "id", "name", "name_jp", "color_code", "logo"));
            case "/api/len-colors/getall": return data(c.used("len_colors", "lens", c.country(q), "len_color_id", "id", "name", "name_jp", "color_code", "logo"));
            case "/api/len-periods/getall": return data(c.all("len_periods", c.country(q), "id", "name", "period"));
            case "/api/lens/get-min-max-price": return data(c.price("lens", c.country(q)));
            case "/api/brands/getall-lip-brand": return data(c.used("brands", "lips", c.country(q), "brand_id", "id", "name", "logo"));
            case "/api/lip-types/getall": return data(c.all("lip_types", c.country(q), "id", "name"));
            case "/api/lip-textures/getall": return data(c.all("lip_textures", c.country(q), "id", "name"));
            case "/api/lips/get-min-max-price": return data(c.price("lips", c.country(q)));
            case "/api/lens/getall": return data(c.lensPage(q, false));
            case "/api/lens/getall/filter": return data(c.lensPage(q, true));
            case "/api/lips/getall": return data(c.lipsPage(q, "all", null));
            case "/api/lips/getall/hot": return data(c.lipsPage(q, "hot", null));
            case "/api/lips/getall/filter": return data(c.lipsPage(q, "filter", null));
            case "/api/lens/get-list-by-ids": return c.lensByIds(ids(ex)); // DataLens itself: no outer "data"
            case "/api/lips/get-list-by-ids": return data(c.lipsByIds(ids(ex)));
            case "/api/search": return data(c.search(q));
            case "/api/trackings": return ex.getRequestMethod().equals("GET") ? data(GSON.toJsonTree(trackings())) : track(body(ex));
            default:
                String[] p = path.split("/");
                if (p.length == 6 && path.startsWith("/api/lips/getall/") && (p[4].equals("brand") || p[4].equals("type")))
                    return data(c.lipsPage(q, p[4], p[5]));
                throw new ApiError(404, "path", "The route " + path + " could not be found.");
        }
    }

    private static JsonObject data(JsonElement e) { JsonObject o = new JsonObject(); o.add("data", e); return o; }

    private static Map<String, Object> error(String field, String message) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("success", false);
        o.put("errors", List.of(Map.of("field", field, "message", message)));
        o.put("message", message);
        return o;
    }

    /** The caller's address (first X-Forwarded-For entry when a proxy or test names one). */
    private static String client(HttpExchange ex) {
        String fwd = ex.getRequestHeaders().getFirst("X-Forwarded-For");
        return fwd != null && !fwd.isBlank() ? fwd.split(",")[0].trim() : ex.getRemoteAddress().getAddress().getHostAddress();
    }

    private static JsonElement body(HttpExchange ex) throws IOException {
        try {
            JsonElement e = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e;
        } catch (JsonParseException ignored) { }
        throw new ApiError(400, "body", "The request body must be a JSON object.");
    }

    private static List<Integer> ids(HttpExchange ex) throws IOException { return Catalog.intList(body(ex).getAsJsonObject().get("ids"), "ids"); }

    /** Body AnalyticsRequest: {"downloads":{"lens":[ids],"lip_colors":[ids]},"favorites":..,"moreinfos":..,"un_favorites":..}. */
    private static JsonObject track(JsonElement body) {
        Map<String, Map<String, List<Integer>>> req;
        try {
            req = GSON.fromJson(body, new TypeToken<Map<String, Map<String, List<Integer>>>>() { }.getType());
        } catch (JsonParseException | NumberFormatException e) {
            throw new ApiError(422, "body", "Each section must map lens and lip_colors to arrays of ids.");
        }
        int n = 0;
        for (Map.Entry<String, Map<String, List<Integer>>> s : req.entrySet())
            for (Map.Entry<String, List<Integer>> k : s.getValue() == null ? Set.<Map.Entry<String, List<Integer>>>of() : s.getValue().entrySet())
                for (Integer id : k.getValue() == null ? List.<Integer>of() : k.getValue()) {
                    TRACKED.computeIfAbsent(s.getKey(), x -> new ConcurrentHashMap<>()).computeIfAbsent(k.getKey(), x -> new ConcurrentHashMap<>()).merge(id, 1, Integer::sum);
                    n++;
                }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("data", "");
        o.addProperty("message", "tracked " + n + " ids");
        return o;
    }

    /** Item images and the HTML pages, whatever the Host. */
    private static void file(HttpExchange ex, String name) throws IOException {
        String html = catalog.html(name);
        byte[] png = html == null ? catalog.image(name) : null;
        if (html == null && png == null) throw new ApiError(404, "path", "No file /" + name + " here.");
        send(ex, 200, html != null ? "text/html" : "image/png", html != null ? html.getBytes(StandardCharsets.UTF_8) : png);
    }

    private static void handleEcho(HttpExchange ex) throws IOException {
        try {
            boolean ok = ex.getRequestURI().getPath().replaceAll("/+$", "").equals("/api/echo");
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("status", ok ? 200 : 404);
            o.put("msg", ok ? "OK" : "Not Found");
            o.put("data", ok ? Catalog.query(ex.getRequestURI().getRawQuery()) : null);
            send(ex, ok ? 200 : 404, "application/json", GSON.toJson(o));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.startsWith("image") ? type : type + "; charset=utf-8");
        // Images go chunked, without a length, as a server streaming its files sends them.
        ex.sendResponseHeaders(status, type.startsWith("image") ? 0 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }
}
