/*
 * Stand-in for the app's backend server, which can't be had: one parsed request.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A request as the handlers see it: every parameter (query string, form fields, multipart text
 * parts, or the fields of a JSON body) in {@link #p}, the multipart file parts in {@link #files}.
 */
public final class Req {
    /** The path suffix that chose the handler. */
    public final String route;
    /** The Host header, e.g. "127.0.0.1:8089". */
    public final String host;
    public final JsonObject p;
    public final List<Part> files;
    public final Store store;
    /** The user named by userid, or owning the checked usertoken; null when the request names none. */
    public JsonObject user;

    Req(String route, String host, JsonObject p, List<Part> files, Store store) {
        this.route = route;
        this.host = host;
        this.p = p;
        this.files = files;
        this.store = store;
    }

    /** A parameter as text, "" when absent. */
    public String s(String key) {
        return Store.str(p, key);
    }

    /** A parameter as a number, {@code def} when absent or not a number. */
    public long n(String key, long def) {
        try {
            return Long.parseLong(s(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String key) {
        JsonElement e = p.get(key);
        return e != null && !e.isJsonNull();
    }

    /** A file part of a multipart body. */
    public record Part(String field, String filename, String contentType, byte[] bytes) {
    }
}
