/*
 * Stand-in for the app's backend server, which can't be had: the in-memory store.
 * It is loaded fresh from the seed file on every start, so each start (and each test) begins clean.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The data the server holds: the seed's JSON tree, changed in place by the handlers, plus SMS codes. */
public final class Store {
    /** The key the app encrypts passwords with (util.AesEncryptor, AES/ECB/PKCS5Padding, Base64). */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final String SEED_PROPERTY = "stubserver.seed";
    static final String SEED_DEFAULT = "stubs/server/seed.json";

    final JsonObject db;
    final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(JsonObject db) {
        this.db = db;
    }

    /** Reads the seed from the system property stubserver.seed, else stubs/server/seed.json. */
    static Store load() throws IOException {
        Path seed = Path.of(System.getProperty(SEED_PROPERTY, SEED_DEFAULT));
        String text = Files.readString(seed, StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The named top-level array, made empty if the seed has none. */
    JsonArray arr(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** Every object of the array whose field {@code key} reads {@code value} as text. */
    List<JsonObject> where(String array, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(array)) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first object of the array whose field {@code key} reads {@code value}, or null. */
    JsonObject find(String array, String key, String value) {
        List<JsonObject> all = where(array, key, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** A field as text: "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of {@code o} holding only the named fields that it has. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String newSmsCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    /** Next free number for the array's numeric field {@code key} (max + 1, at least 1). */
    long nextId(String array, String key) {
        long max = 0;
        for (JsonElement e : arr(array)) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
            } catch (RuntimeException ignored) {
                // not a number: does not count
            }
        }
        return max + 1;
    }

    /** The app's password encryption: AES/ECB/PKCS5Padding with {@link #AES_KEY}, Base64 without line breaks. */
    public static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Undoes {@link #encrypt}; tolerates line breaks. Null when the text is not such a cipher text. */
    public static String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
