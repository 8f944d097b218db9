// Stand-in for the servers behind the SDK's e-mail receipt and version check (stone.repository.remote):
// one small HTTP server on 127.0.0.1. Run alone with `java -cp app/target/classes remote.StandInRemote [port]`
// (default 8766, the port of src/main/resources/remote.properties).
//
// - POST .../authenticate {"expiresIn": minutes} with any bearer key: a new token for that long.
// - POST .../content/images/ {"mimeType", "data" (Base64)} with a live token: keeps the image, answers its id;
//   GET .../content/images/<id>/raw gives it back.
// - POST .../send/email {"recipients", "subject", "body", "from"} with a live token: keeps the mail.
// - POST .../GetLatestReleases {"serialNumber", "stoneCode", "terminalModel", "currentVersion"}: the model's two
//   newest releases (see addRelease), newest first; an unknown model or a missing field gives success false.
// A call without a live token gets HTTP 401; a body that does not parse, HTTP 400.
package remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInRemote {

    public static final int DEFAULT_PORT = 8766;

    private final HttpServer server;
    private final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, String> imageTypes = new ConcurrentHashMap<>();
    private final List<JsonObject> mails = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> releases = new ConcurrentHashMap<>();

    private StandInRemote(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInRemote start(int port) throws IOException {
        return new StandInRemote(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a release of a terminal model's software. */
    public void addRelease(String terminalModel, String version) {
        releases.computeIfAbsent(terminalModel, model -> new CopyOnWriteArrayList<>()).add(version);
    }

    /** The mails sent so far, as they arrived. */
    public List<JsonObject> mails() {
        return mails;
    }

    /** An uploaded image's bytes, null when there is none with that id. */
    public byte[] image(String id) {
        return images.get(id);
    }

    public static void main(String[] args) throws IOException {
        StandInRemote remote = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in e-mail and version servers on http://127.0.0.1:" + remote.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (exchange.getRequestMethod().equals("GET") && path.contains("/content/images/") && path.endsWith("/raw")) {
                String id = path.substring(path.indexOf("/content/images/") + 16, path.length() - 4);
                byte[] image = images.get(id);
                if (image == null) {
                    reply(exchange, 404, new byte[0], "text/plain");
                } else {
                    reply(exchange, 200, image, imageTypes.get(id));
                }
                return;
            }
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer = new JsonObject();
            if (path.endsWith("/GetLatestReleases")) {
                answer = latestReleases(body);
            } else if (path.endsWith("/authenticate")) {
                answer = authenticate(exchange, body);
            } else if (!hasLiveToken(exchange)) {
                reply(exchange, 401, new byte[0], "text/plain");
                return;
            } else if (path.endsWith("/content/images/")) {
                byte[] data = Base64.getDecoder().decode(body.get("data").getAsString());
                String id = UUID.randomUUID().toString();
                images.put(id, data);
                imageTypes.put(id, body.get("mimeType").getAsString());
                JsonObject content = new JsonObject();
                content.addProperty("id", id);
                answer.addProperty("success", true);
                answer.add("content", content);
            } else if (path.endsWith("/send/email")) {
                boolean complete = body.has("recipients") && body.getAsJsonArray("recipients").size() > 0
                        && body.has("from") && body.has("subject") && body.has("body");
                if (complete) mails.add(body);
                answer.addProperty("success", complete);
            } else {
                reply(exchange, 404, new byte[0], "text/plain");
                return;
            }
            reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException badBody) {
            reply(exchange, 400, new byte[0], "text/plain");
        }
    }

    private JsonObject authenticate(HttpExchange exchange, JsonObject body) {
        JsonObject answer = new JsonObject();
        String key = bearer(exchange);
        int minutes = body.has("expiresIn") ? body.get("expiresIn").getAsInt() : 0;
        boolean success = key != null && !key.isBlank() && minutes > 0;
        answer.addProperty("success", success);
        if (success) {
            String token = UUID.randomUUID().toString();
            tokenExpiry.put(token, System.currentTimeMillis() + minutes * 60_000L);
            JsonObject content = new JsonObject();
            content.addProperty("token", token);
            answer.add("content", content);
        }
        return answer;
    }

    private JsonObject latestReleases(JsonObject body) {
        JsonObject answer = new JsonObject();
        boolean complete = true;
        for (String field : new String[]{"serialNumber", "stoneCode", "terminalModel", "currentVersion"}) {
            complete &= body.has(field) && !body.get(field).getAsString().isBlank();
        }
        List<String> published = complete ? releases.get(body.get("terminalModel").getAsString()) : null;
        answer.addProperty("success", published != null);
        if (published != null) {
            List<String> newestFirst = new ArrayList<>(published);
            newestFirst.sort(Comparator.comparing(StandInRemote::versionKey).reversed());
            JsonArray latest = new JsonArray();
            newestFirst.stream().limit(2).forEach(latest::add);
            answer.add("releases", latest);
        }
        return answer;
    }

    /** "4.10.2" sorts after "4.9.0": each part is padded to a fixed width. */
    private static String versionKey(String version) {
        StringBuilder key = new StringBuilder();
        for (String part : version.split("\\.")) {
            key.append(String.format("%08d", Integer.parseInt(part.replaceAll("\\D", "0"))));
        }
        return key.toString();
    }

    private boolean hasLiveToken(HttpExchange exchange) {
        Long expiry = tokenExpiry.get(String.valueOf(bearer(exchange)));
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
