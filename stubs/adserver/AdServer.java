/*
 * Stand-in for the ad servers the SDK talks to (mediation server, billboard ad server, core
 * config and user id, Sentry envelopes, ad callback URLs and images): a small HTTP server on
 * 127.0.0.1 that answers the SDK's endpoints from the data files in stubs/adserver/data (read
 * relative to the project root, or from the directory in the system property adserver.data),
 * with "${baseUrl}" replaced by its own base URL and "${adId}" by a fresh id per served ad.
 * It prints every request with its body (gzip bodies unpacked) and keeps them for tests.
 */
package stubs.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class AdServer {

    /** One received request: method, path with query, headers and (unpacked) body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }
    }

    private static final Pattern COUNT = Pattern.compile("[?&]count=(\\d+)");

    private final int requestedPort;
    private final File dataDir;
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> statusByPathPrefix = new ConcurrentHashMap<>();
    private HttpServer server;
    private String baseUrl;

    public AdServer(int port) {
        this.requestedPort = port;
        this.dataDir = new File(System.getProperty("adserver.data", "stubs/adserver/data"));
    }

    /** Binds 127.0.0.1 on the given port (0 = any free one) and returns the base URL, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Answers every request whose path starts with the prefix (e.g. "api/v1/sdk-config") with this status. */
    public void setStatus(String pathPrefix, int status) {
        statusByPathPrefix.put(pathPrefix, status);
    }

    public void clearStatus() {
        statusByPathPrefix.clear();
    }

    public List<Request> requests() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    /** The received requests whose path starts with the prefix ("api/v1/report", ...). */
    public List<Request> requests(String pathPrefix) {
        List<Request> found = new ArrayList<>();
        for (Request r : received) {
            if (r.path.startsWith(pathPrefix)) found.add(r);
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().toString().replaceFirst("^/+", "");
        String body = readBody(exchange);
        received.add(new Request(method, path, exchange.getRequestHeaders(), body));
        System.out.println("[adserver] " + method + " /" + path + (body.isEmpty() ? "" : "\n" + body));
        try {
            for (Map.Entry<String, Integer> e : statusByPathPrefix.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    send(exchange, e.getValue(), "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            route(exchange, method, path.replaceFirst("\\?.*$", ""), path);
        } catch (RuntimeException e) {
            System.out.println("[adserver] failed: " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void route(HttpExchange exchange, String method, String path, String pathAndQuery) throws IOException {
        String[] p = path.split("/");
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (get && path.matches("api/v1/configs/[^/]+")) {
            json(exchange, data("billboard-config.json"));
        } else if (get && path.matches("api/v1/sdk-config/[^/]+")) {
            json(exchange, data("sdk-config.json"));
        } else if (post && path.matches("api/v1/user-id/[^/]+")) {
            json(exchange, data("user-id.json"));
        } else if (get && path.matches("api/v1/ad-network-app/enabled/[^/]+")) {
            json(exchange, data("enabled-networks.json"));
        } else if (post && path.matches("api/v1/waterfall/zone/[^/]+")) {
            File file = new File(dataDir, "waterfall/" + p[4] + ".json");
            if (file.isFile()) json(exchange, data("waterfall/" + p[4] + ".json"));
            else send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if (post && path.matches("api/v1/waterfall/default/[^/]+")) {
            json(exchange, defaultWaterfalls());
        } else if (post && path.equals("api/v1/ad/load/single/gzip")) {
            json(exchange, data("ad.json"));
        } else if (post && path.equals("api/v1/ad/load/multiple")) {
            Matcher m = COUNT.matcher(pathAndQuery);
            int count = m.find() ? Integer.parseInt(m.group(1)) : 1;
            List<String> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) ads.add(data("ad.json"));
            json(exchange, "[" + String.join(",", ads) + "]");
        } else if (post && (path.equals("api/v1/ad/events/gzip") || path.equals("api/v1/callback/report/gzip")
                || path.matches("api/v1/report/[^/]+") || path.equals("api/v1/sentry/envelope"))) {
            send(exchange, 200, "application/json", new byte[0]);
        } else if (get && path.startsWith("api/v1/callback/")) {
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (get && path.matches("api/v1/web/[^/]+\\.html")) {
            send(exchange, 200, "text/html", "<html><body></body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (get && path.matches("api/v1/image/[^/]+\\.png")) {
            send(exchange, 200, "image/png", png());
        } else {
            send(exchange, 404, "text/plain", ("no route for " + method + " /" + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String data(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("${baseUrl}", baseUrl).replace("${adId}", UUID.randomUUID().toString());
    }

    /** All zone waterfalls in one object keyed by zone id (the file name). */
    private String defaultWaterfalls() throws IOException {
        File[] files = new File(dataDir, "waterfall").listFiles((d, n) -> n.endsWith(".json"));
        List<String> entries = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String zoneId = f.getName().substring(0, f.getName().length() - 5);
                entries.add("\"" + zoneId + "\":" + data("waterfall/" + f.getName()));
            }
        }
        return "{" + String.join(",", entries) + "}";
    }

    /** A small PNG made here: 8x8 pixels of one colour. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) image.setRGB(x, y, 0x2E7D32);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding")) && raw.length > 0) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                raw = in.readAllBytes();
            }
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body.length > 0) out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Ad server stand-in at " + server.start());
    }
}
