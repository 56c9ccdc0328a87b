/*
 * Stand-in for the app's own server (which can't be had): a small working replacement on the JDK
 * HttpServer. It loads its data from backend-data.json on the classpath, keeps users, tokens,
 * triggers and the rest in memory, and computes every answer from the data and the request.
 * This file: the server, routing by path, query/form parsing and the JSON replies.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    /** Base path of ApiClient.BASE_URL. */
    static final String API = "/caroogle_staging/public/";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One route: answers a request. */
    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** A parsed request: path, query and form values (URL-decoded), and the Host header. */
    static final class Request {
        final String path;
        final Map<String, String> params;
        final String host;

        Request(String path, Map<String, String> params, String host) {
            this.path = path;
            this.params = params;
            this.host = host;
        }

        /** The value, trimmed; "" when missing. */
        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        boolean has(String key) {
            return !get(key).isEmpty();
        }

        boolean flag(String key) {
            return get(key).equalsIgnoreCase("true") || get(key).equals("1");
        }
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static Reply msg(String text) {
        return json(Collections.singletonMap("msg", text));
    }

    static Reply notFound() {
        return new Reply(404, "application/json; charset=utf-8", GSON.toJson(Collections.singletonMap("msg", "Not found")).getBytes(StandardCharsets.UTF_8));
    }

    /** For tests: the request bodies each path received, in order ("" when none was sent). */
    public final Map<String, List<String>> posted = new ConcurrentHashMap<>();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    /** Loads the data file fresh and serves on 127.0.0.1:port. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    /**
     * Port from System.getProperty("wholesaletrader.host") ("host:port"); sets the property to
     * 127.0.0.1:<free port> when it is unset.
     */
    public static Backend startFromHostSetting() throws IOException {
        String host = System.getProperty("wholesaletrader.host");
        if (host == null || host.trim().isEmpty()) {
            int port;
            try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            System.setProperty("wholesaletrader.host", "127.0.0.1:" + port);
            return start(port);
        }
        int colon = host.lastIndexOf(':');
        return start(colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1).trim()));
    }

    private Backend(int port) throws IOException {
        Store store = Store.load();
        AccountRoutes accounts = new AccountRoutes(this, store);
        new CarRoutes(this, store);
        new FluctuationRoutes(this, store);
        new TriggerRoutes(this, store, accounts);
        new StatsRoutes(this, store);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers a route for one exact path. */
    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** For tests: answers every request for the exact path with the status and an empty body. */
    public void answerStatus(String path, int status) {
        route(path, request -> new Reply(status, "application/json; charset=utf-8", new byte[0]));
    }

    /** For tests: answers every request for the exact path with status 200 and the JSON body. */
    public void answerJson(String path, String body) {
        route(path, request -> new Reply(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8)));
    }

    /** Registers a route for every path under a prefix. */
    void prefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String body = readBody(exchange.getRequestBody());
            parse(body, params);
            posted.computeIfAbsent(path, key -> new CopyOnWriteArrayList<>()).add(body);
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + port();
            }
            Request request = new Request(path, params, host);
            Handler handler = routes.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> entry : prefixes.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        handler = entry.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                reply = notFound();
            } else {
                synchronized (this) {
                    reply = handler.handle(request);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "application/json; charset=utf-8", GSON.toJson(Collections.singletonMap("msg", "Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString(StandardCharsets.UTF_8.name());
    }

    /** Adds the pairs of an x-www-form-urlencoded text (a query or a form body) to params. */
    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                params.put(key, value);
            }
        }
    }
}
