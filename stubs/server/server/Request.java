// Part of the replacement backend (a stand-in): one request with its route path, parameters (query string, form
// body and multipart text parts), uploaded file parts and headers.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    public static final class Part {
        public final String filename, contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method, host;
    /** API path after cx-interface/ (or file path), decoded, each segment trimmed. */
    public final String path;
    public final boolean api;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, Part> parts = new HashMap<>();
    private final Headers headers;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        headers = ex.getRequestHeaders();
        StringBuilder p = new StringBuilder();
        for (String seg : uri.getPath().split("/")) {
            if (seg.trim().isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(seg.trim());
        }
        String full = p.toString();
        api = (full + "/").startsWith(ReplacementServer.API_PREFIX);
        path = api ? full.substring(Math.min(full.length(), ReplacementServer.API_PREFIX.length())) : full;
        parseForm(uri.getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = headers.getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1));
        }
    }

    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    public int num(String key, int def) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A positive decimal (e.g. timeLength in minutes), or the refusal msg. */
    public double positive(String key, String msg) {
        double v;
        try {
            v = Double.parseDouble(get(key));
        } catch (NumberFormatException e) {
            v = 0;
        }
        if (v <= 0) throw Json.fail(msg);
        return v;
    }

    public String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }

    /** The logged-in user named by the headers user_id/session_id; otherwise answers NOT_LOGGED_IN. */
    public JsonObject requireSession() {
        String sid = header("session_id");
        JsonObject u = Store.find("users", "id", header("user_id"));
        if (u == null || sid.isEmpty() || !sid.equals(Json.str(u, "sessionId"))) throw Json.notLoggedIn();
        return u;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps bytes 1:1 to chars, so indexes and bytes survive the round trip.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String piece : s.split(Pattern.quote("--" + boundary))) {
            int h = piece.indexOf("\r\n\r\n");
            if (piece.startsWith("--") || h < 0) continue;
            String head = piece.substring(0, h);
            String content = piece.substring(h + 4, Math.max(h + 4, piece.length() - 2));
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                parts.put(name.group(1), new Part(file.group(1), ct.find() ? ct.group(1) : "", bytes));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
