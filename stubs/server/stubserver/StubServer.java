/*
 * Stand-in for the servers the app talks to, which cannot be had here: the feed host (JSON feeds,
 * HTML pages, images and videos, served from the data files under stubs/data), the user-data and
 * GDPR endpoints (answered from what they are sent), the push registration endpoint and the
 * analytics collector (keeps every upload as it arrives). Plain JDK HttpServer on 127.0.0.1;
 * runs standalone (main) or inside a test (start()/stop()). The app's base URLs point here through
 * settings (string resources, UrlConstants).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    /** The port every setting of the app names (http://127.0.0.1:18080/...). */
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private static final String INSTANCE_KEY = "stubserver.instance";
    private static StubServer running;

    private final HttpServer server;
    private final File dataDir;
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());
    private final List<String> consents = Collections.synchronizedList(new ArrayList<>());
    private final List<String> registrations = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private volatile int uploadStatus = 200;
    private final Map<String, String> given = new ConcurrentHashMap<>();

    private StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /**
     * Starts the server once per class loader (data from -Dstubs.data, else ./stubs/data); returns
     * it. Robolectric loads this class anew in each sandbox, so a server that another sandbox's
     * copy left listening (kept in the system properties, shared by all loaders) is stopped first.
     */
    public static synchronized StubServer start() {
        if (running != null && System.getProperties().get(INSTANCE_KEY) != running.server) {
            running = null;  // another sandbox's copy took the port over
        }
        if (running == null) {
            Object other = System.getProperties().get(INSTANCE_KEY);
            if (other instanceof HttpServer) {
                ((HttpServer) other).stop(0);
            }
            try {
                running = new StubServer(new File(System.getProperty("stubs.data", "stubs/data")));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen on " + PORT, e);
            }
            System.getProperties().put(INSTANCE_KEY, running.server);
        }
        return running;
    }

    /** Stops the running server, if any (a test of the host being down). */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            System.getProperties().remove(INSTANCE_KEY);
            running = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stand-in server on " + BASE + " serving " + running.dataDir.getAbsolutePath());
    }

    /** Bodies of the analytics uploads, in the order they arrived. */
    public List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    /** Bodies of the GDPR consent posts that were accepted. */
    public List<String> consents() {
        return new ArrayList<>(consents);
    }

    /** Query strings of the push registrations. */
    public List<String> registrations() {
        return new ArrayList<>(registrations);
    }

    /** How many requests reached a path (without its query). */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    /** The status the collector answers uploads with (200 by default). */
    public void setUploadStatus(int status) {
        uploadStatus = status;
    }

    /**
     * Serves this body at a path in place of its data file (a test's other location or feed);
     * null goes back to the data file.
     */
    public void serve(String path, String body) {
        if (body == null) {
            given.remove(path);
        } else {
            given.put(path, body);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            switch (path) {
                case "/analytics/upload":
                    uploads.add(new String(body, StandardCharsets.UTF_8));
                    send(exchange, uploadStatus, "application/json", "{\"status\":\"ok\"}");
                    return;
                case "/userdata":
                    userData(exchange, new String(body, StandardCharsets.UTF_8));
                    return;
                case "/gdpr/uuid":
                    gdprUuid(exchange);
                    return;
                case "/gdpr/consent":
                    gdprConsent(exchange, new String(body, StandardCharsets.UTF_8));
                    return;
                case "/push/register":
                    registrations.add(query == null ? "" : query);
                    send(exchange, 200, "text/plain", "registered");
                    return;
                default:
                    if (given.containsKey(path)) {
                        send(exchange, 200, contentType(path), given.get(path));
                    } else {
                        serveFile(exchange, path, query);
                    }
            }
        } finally {
            exchange.close();
        }
    }

    /** A data file: path@query first (for pages of a feed), then the path alone. */
    private void serveFile(HttpExchange exchange, String path, String query) throws IOException {
        File file = null;
        if (query != null) {
            file = dataFile(path + "@" + URLDecoder.decode(query, "UTF-8"));
        }
        if (file == null) {
            file = dataFile(path);
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "not found: " + path);
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private File dataFile(String relative) throws IOException {
        File file = new File(dataDir, relative);
        if (file.isDirectory()) {
            // a path that is also the prefix of others (/videos and /videos/<id>) reads its index
            file = new File(file, "index");
        }
        boolean inside = file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator);
        return inside && file.isFile() ? file : null;
    }

    /** POST email=..&mob=..: subscribed when the e-mail has the form name@host. */
    private void userData(HttpExchange exchange, String form) throws IOException {
        String email = formFields(form).get("email");
        boolean valid = email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        String message = valid ? "Subscribed " + email : "Not a valid e-mail";
        send(exchange, 200, "application/json",
                "{\"success\":\"" + valid + "\",\"message\":\"" + message.replace("\"", "") + "\"}");
    }

    /** GET with the device id as Authorization: the same device always gets the same uuid. */
    private void gdprUuid(HttpExchange exchange) throws IOException {
        String device = exchange.getRequestHeaders().getFirst("Authorization");
        if (device == null || device.isEmpty()) {
            send(exchange, 401, "application/json", "{\"status\":\"failure\"}");
            return;
        }
        String id = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString();
        send(exchange, 200, "application/json", "{\"status\":\"success\",\"id\":\"" + id + "\"}");
    }

    /** POST of the consent JSON with the uuid as X-PRIMARY; kept when both are there. */
    private void gdprConsent(HttpExchange exchange, String json) throws IOException {
        String uuid = exchange.getRequestHeaders().getFirst("X-PRIMARY");
        if (uuid == null || uuid.isEmpty() || !json.contains("\"consent\"")) {
            send(exchange, 400, "application/json", "{\"status\":\"failure\"}");
            return;
        }
        consents.add(json);
        send(exchange, 200, "application/json", "{\"status\":\"success\"}");
    }

    private static Map<String, String> formFields(String form) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static final Map<String, String> TYPES = new HashMap<>();
    static {
        TYPES.put("json", "application/json; charset=utf-8");
        TYPES.put("html", "text/html; charset=utf-8");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("mp4", "video/mp4");
    }

    private static String contentType(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).replaceAll("@.*", ""));
        return type == null ? "application/octet-stream" : type;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
