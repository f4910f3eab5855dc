package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the update server (not to be had here), on 127.0.0.1: answers
 * GET /api/v1/projects/{owner}/{slug}/versions?limit=N with {"result":[{"name":...}, ...]}, newest
 * first, from the versions it was started with, and 404 for any other project.
 */
public class UpdateServer {
    private static final Pattern LIMIT = Pattern.compile("(?:^|&)limit=(\\d+)");

    private final HttpServer server;
    private final String path;
    private final String[] versions;

    /**
     * The versions are given newest first.
     */
    public UpdateServer(String owner, String slug, String... versions) throws IOException {
        this.path = "/api/v1/projects/" + owner + "/" + slug + "/versions";
        this.versions = versions;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        Matcher limit = LIMIT.matcher(query == null ? "" : query);
        int count = limit.find() ? Math.min(Integer.parseInt(limit.group(1)), versions.length) : versions.length;

        JsonArray result = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject version = new JsonObject();
            version.addProperty("name", versions[i]);
            result.add(version);
        }
        JsonObject body = new JsonObject();
        body.add("result", result);

        boolean known = exchange.getRequestURI().getPath().equals(path);
        byte[] bytes = (known ? body.toString() : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(known ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
