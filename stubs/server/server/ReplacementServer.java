// Replacement for the app's backend (a stand-in): a small HTTP server on 127.0.0.1 that the app reaches through the
// JVM proxy settings. Request lines are absolute URIs; paths under /cx-interface/ are API calls routed by their rest,
// every other path is a file (uploads, data/files/). Areas register their routes in Areas.
package server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    public interface Handler {
        /** Returns a JsonElement (API envelope) or byte[] (file), or null for "no such file". */
        Object handle(Request r) throws Exception;
    }

    static final String API_PREFIX = "cx-interface/";
    private static final Map<String, Handler> API = new HashMap<>();
    private static final Map<String, Handler> FILES = new LinkedHashMap<>();

    public static void api(String path, Handler h) {
        if (API.put(path, h) != null) throw new IllegalStateException("route twice: " + path);
    }

    /** Files whose path starts with prefix are answered by h (e.g. generated JSON) before stored files. */
    public static void files(String prefix, Handler h) {
        FILES.put(prefix, h);
    }

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("server.port", 18080));
    }

    public static synchronized void ensureStarted() {
        if (System.getProperty("server.started") != null) return;
        try {
            start(Integer.getInteger("server.port", 18080));
        } catch (java.net.BindException e) {
            System.out.println("ReplacementServer already running: using it");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("server.started", "true");
    }

    static HttpServer start(int port) throws Exception {
        Areas.registerAll();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", ReplacementServer::exchange);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        TlsProxy.start(port + 1, port);
        System.out.println("ReplacementServer on 127.0.0.1:" + port);
        return s;
    }

    private static void exchange(HttpExchange ex) {
        try {
            Request r = new Request(ex);
            Object out;
            synchronized (Store.class) {
                out = dispatch(r);
            }
            byte[] body;
            String type;
            int code = 200;
            if (out instanceof byte[]) {
                body = (byte[]) out;
                String t = URLConnection.guessContentTypeFromName(r.path);
                type = t != null ? t : r.path.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
            } else if (out == null) {
                body = new byte[0];
                type = "text/plain";
                code = 404;
            } else {
                body = ((JsonElement) out).toString().getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Object dispatch(Request r) {
        try {
            if (r.api) {
                Handler h = API.get(r.path);
                if (h == null) {
                    System.err.println("ReplacementServer: no route " + r.method + " " + r.path);
                    return Json.error("404", "接口不存在");
                }
                return h.handle(r);
            }
            for (Map.Entry<String, Handler> e : FILES.entrySet()) {
                if (r.path.startsWith(e.getKey())) return e.getValue().handle(r);
            }
            return Store.file(r.path);
        } catch (Json.Fail f) {
            return f.body;
        } catch (Exception e) {
            e.printStackTrace();
            return r.api ? Json.error("500", "服务器错误") : null;
        }
    }
}
