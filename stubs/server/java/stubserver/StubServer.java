/*
 * Stand-in for the app's backend server, which can't be had. It stores what the app sends and
 * answers from what it stored, starting from the seed file stubs/server/seed.json (or the file
 * named by the system property stubserver.seed). The app's HTTP stand-in sends every request here
 * keeping path and query, so handlers are chosen by path suffix and every base the code names works.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The server: start, stop, routing, request parsing, the token check, and read-only views for tests. */
public final class StubServer {
    /** Classes whose {@link Route}-annotated static methods are the handlers. Add new handler classes here. */
    static final Class<?>[] HANDLERS = {AccountHandlers.class, FavouriteHandlers.class, AddressHandlers.class, BlacklistHandlers.class,
            FileHandlers.class, HouseUnitHandlers.class, ResidentHandlers.class, WorkHandlers.class, MessageHandlers.class};

    private static final Map<String, Method> ROUTES = new HashMap<>();
    private static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create();

    static {
        for (Class<?> c : HANDLERS) {
            for (Method m : c.getDeclaredMethods()) {
                Route r = m.getAnnotation(Route.class);
                if (r == null) continue;
                if (!Modifier.isStatic(m.getModifiers())) throw new IllegalStateException(m + " must be static");
                m.setAccessible(true);
                for (String suffix : r.value()) {
                    if (ROUTES.put(suffix, m) != null) throw new IllegalStateException("two handlers for " + suffix);
                }
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;

    private StubServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Loads the seed and listens on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        Store store = Store.load();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        StubServer server = new StubServer(http, pool, store);
        http.createContext("/", server::exchange);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /** e.g. "http://127.0.0.1:12345" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    // ---- read-only views for tests ----

    /** The last SMS code made for the phone by user/getsmscode.html, or null. */
    public String lastSmsCode(String tel) {
        synchronized (store) {
            return store.smsCodes.get(tel);
        }
    }

    /** A copy of the stored user with this phone (password in plain text, current usertoken), or null. */
    public JsonObject user(String tel) {
        synchronized (store) {
            JsonObject u = store.find("users", "tel", tel);
            return u == null ? null : u.deepCopy();
        }
    }

    /** A copy of a whole top-level collection of the store ("users", "orgs", "jwwg", "addresses", ...). */
    public JsonArray collection(String name) {
        synchronized (store) {
            return store.arr(name).deepCopy();
        }
    }

    /** The app's password encryption, for tests that must fill its stored credentials. */
    public static String encryptPassword(String plain) {
        return Store.encrypt(plain);
    }

    // ---- HTTP ----

    /** The handler key of a path: after "/api/2.2/", else after "/appapi/", else without the leading "/". */
    static String route(String path) {
        int i = path.lastIndexOf("/api/2.2/");
        if (i >= 0) return path.substring(i + "/api/2.2/".length());
        i = path.indexOf("/appapi/");
        if (i >= 0) return path.substring(i + "/appapi/".length());
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static Method handler(String route) {
        Method m = ROUTES.get(route);
        if (m != null) return m;
        for (Map.Entry<String, Method> e : ROUTES.entrySet()) {
            if (route.endsWith("/" + e.getKey())) return e.getValue();
            // a key ending in "/" takes every path under it (served files)
            if (e.getKey().endsWith("/") && (route.startsWith(e.getKey()) || route.contains("/" + e.getKey()))) return e.getValue();
        }
        return null;
    }

    private void exchange(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            String route = route(path);
            Method m = handler(route);
            if (m == null) {
                System.err.println("[stubserver] no handler for " + ex.getRequestMethod() + " " + path);
                status = 404;
                answer = Reply.fail(404, "接口不存在: " + path);
            } else {
                Req r = parse(ex, route);
                synchronized (store) {
                    answer = checkToken(r);
                    if (answer == null) answer = m.invoke(null, r);
                }
            }
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            cause.printStackTrace();
            status = 500;
            answer = Reply.fail(500, "服务器内部错误: " + cause);
        }
        byte[] bytes;
        if (answer instanceof Reply.File f) {
            ex.getResponseHeaders().set("Content-Type", f.contentType());
            bytes = f.bytes();
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            bytes = JSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A request carrying usertoken must carry the current token of its user (named by userid, else
     * found by the token): otherwise code 304, on which the app logs in again. Sets {@link Req#user}.
     */
    private Object checkToken(Req r) {
        String uid = r.s("userid");
        if (!r.has("usertoken")) {
            r.user = uid.isEmpty() ? null : store.find("users", "userid", uid);
            return null;
        }
        String token = r.s("usertoken");
        JsonObject u = uid.isEmpty() ? store.find("users", "usertoken", token) : store.find("users", "userid", uid);
        if (u == null || token.isEmpty() || !token.equals(Store.str(u, "usertoken"))) {
            return Reply.fail(304, "登录已失效，请重新登录");
        }
        r.user = u;
        return null;
    }

    private Req parse(HttpExchange ex, String route) throws IOException {
        JsonObject p = new JsonObject();
        List<Req.Part> files = new ArrayList<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (b.find()) parseMultipart(body, b.group(1), p, files);
        } else if (text.startsWith("{") || text.startsWith("[")) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
            else p.add("_body", json);
        } else if (!text.isEmpty()) {
            parseForm(text, p);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = baseUrl().substring("http://".length());
        return new Req(route, host, p, files, store);
    }

    private static void parseForm(String form, JsonObject p) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static void parseMultipart(byte[] body, String boundary, JsonObject p, List<Req.Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // skip the CRLF (or "--" at the end)
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, crlf2, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = NAME.matcher(head), file = FILENAME.matcher(head), type = PART_TYPE.matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (file.find()) {
                files.add(new Req.Part(field, file.group(1), type.find() ? type.group(1) : "application/octet-stream", content));
            } else {
                p.addProperty(field, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
