/*
 * Stand-in for the app's backend server, which can't be had: the answers it sends.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** The JSON envelope {"code","msg","result","data"}; result and data carry the same value. */
public final class Reply {
    static final Gson GSON = new Gson();

    private Reply() {
    }

    /** Code 200 with {@code result} (a JsonElement, or any object Gson can write) as result and data. */
    public static JsonObject ok(String msg, Object result) {
        return of(200, msg, result);
    }

    /** Any code with a result. */
    public static JsonObject of(int code, String msg, Object result) {
        JsonObject o = fail(code, msg);
        JsonElement r = result == null ? JsonNull.INSTANCE
                : result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
        o.add("result", r);
        o.add("data", r.deepCopy());
        return o;
    }

    /** Any code with its message and no result. */
    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** A raw file answer (downloads). */
    public record File(String contentType, byte[] bytes) {
    }
}
