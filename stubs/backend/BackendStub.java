// Stand-in for the app's backend server, which cannot be had: a small HTTP server (JDK HttpServer,
// Gson) serving mobilelistener.aspx and the pages the app opens, from data.json beside it and from
// state kept while it runs. It listens on port 80 of the address api.example resolves to
// (127.0.0.1 through -Djdk.net.hosts.file=stubs/hosts).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BackendStub {

    public static final String HOST = "api.example";
    private static HttpServer server;
    static JsonObject data;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend stand-in listening on http://" + HOST + "/");
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(BackendStub.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
        server.createContext("/", BackendStub::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        byte[] body;
        String type = "application/json";
        try {
            if (path.endsWith("/mobilelistener.aspx")) {
                body = method(params).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = envelope(failure("Server error: " + e.getMessage())).toString().getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, type, body);
    }

    private static JsonObject method(Map<String, String> p) {
        switch (p.getOrDefault("method", "")) {
            case "48":
                return websiteUrl(p);
            default:
                return envelope(failure("Unknown method " + p.get("method")));
        }
    }

    private static JsonObject websiteUrl(Map<String, String> p) {
        JsonObject sites = data.getAsJsonObject("websites");
        String id = p.getOrDefault("websiteid", "");
        if (!sites.has(id)) {
            return envelope(failure("Unknown website " + id));
        }
        JsonObject row = success();
        row.addProperty("WebsiteUrl", sites.get(id).getAsString());
        return envelope(row);
    }

    static JsonObject success() {
        JsonObject row = new JsonObject();
        row.addProperty("Status", "1");
        return row;
    }

    static JsonObject failure(String response) {
        JsonObject row = new JsonObject();
        row.addProperty("Status", "0");
        row.addProperty("Response", response);
        return row;
    }

    static JsonObject envelope(JsonObject... rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("Data", array);
        return answer;
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
