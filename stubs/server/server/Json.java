// Part of the replacement backend (a stand-in): the app's JSON envelopes (BaseResponse, HttpResult, HttpList page,
// HttpListResult) and small JsonObject helpers.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Json {
    static final Gson GSON = new Gson();

    /** Thrown by handlers to answer with an error envelope. */
    public static final class Fail extends RuntimeException {
        final JsonObject body;

        Fail(JsonObject body) {
            super(body.get("message").getAsString(), null, false, false);
            this.body = body;
        }
    }

    public static JsonObject ok() {
        return obj("status", "200", "message", "操作成功", "code", "");
    }

    /** HttpResult: ok with data. */
    public static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** HttpListResult: the whole list in data. */
    public static JsonObject list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return ok(a);
    }

    /** HttpResult of an HttpList page, by pageNo (from 1) and pageSize. */
    public static JsonObject page(Request r, List<JsonObject> items) {
        int size = Math.max(1, r.num("pageSize", 10));
        int from = Math.max(0, (r.num("pageNo", 1) - 1) * size);
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) a.add(items.get(i));
        boolean last = from + size >= items.size();
        JsonObject data = obj("lastPage", last, "isLastPage", last, "count", items.size());
        data.add("list", a);
        return ok(data);
    }

    public static JsonObject error(String status, String message) {
        return obj("status", status, "message", message, "code", "");
    }

    public static Fail fail(String message) {
        return new Fail(error("500", message));
    }

    public static Fail notLoggedIn() {
        return new Fail(obj("status", "401", "message", "登录已失效，请重新登录", "code", "NOT_LOGGED_IN"));
    }

    /** Builds an object from key/value pairs (String, Number, Boolean, JsonElement values). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** New object with the given keys copied from src (those present). */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
