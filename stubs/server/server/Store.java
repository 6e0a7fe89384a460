// Part of the replacement backend (a stand-in): the in-memory data. Tables and objects are loaded once from the
// seed files data/<name>.json on the class path; writes stay in memory and are seen by later reads. Uploaded files
// are kept here too and served by path like the seed files under data/files/.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private static final Map<String, JsonObject> OBJECTS = new HashMap<>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static long nextId = 100000;

    /** The records of data/<name>.json (a JSON array), empty if there is no such seed. */
    public static synchronized List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, n -> {
            List<JsonObject> l = new ArrayList<>();
            JsonElement e = seed(n);
            if (e != null) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
            return l;
        });
    }

    /** The object of data/<name>.json (a JSON object). */
    public static synchronized JsonObject object(String name) {
        return OBJECTS.computeIfAbsent(name, n -> {
            JsonElement e = seed(n);
            return e == null ? new JsonObject() : e.getAsJsonObject();
        });
    }

    public static synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject o : table(table)) if (Json.str(o, key).equals(value)) return o;
        return null;
    }

    public static synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Keeps uploaded bytes and returns the relative path they are served at. */
    public static synchronized String saveUpload(String folder, byte[] bytes, String ext) {
        String path = folder + "/" + UUID.randomUUID() + ext;
        UPLOADS.put(path, bytes);
        return path;
    }

    /** An uploaded file or data/files/<path>, null if neither exists. */
    public static synchronized byte[] file(String path) throws IOException {
        byte[] b = UPLOADS.get(path);
        if (b != null || path.contains("..")) return b;
        try (InputStream in = Store.class.getResourceAsStream("/data/files/" + path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static JsonElement seed(String name) {
        InputStream in = Store.class.getResourceAsStream("/data/" + name + ".json");
        if (in == null) return null;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
