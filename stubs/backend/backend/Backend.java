/*
 * Stand-in for the attendance system's PHP backend, which cannot be had here: a small HTTP server
 * (JDK com.sun.net.httpserver + Gson) answering the endpoints the app calls, at the paths of
 * APIInterface under /api/. It keeps its data in memory, loaded from stubs/backend/seed.json, and
 * computes each reply from that data and the request. Tests and RunApp start it in-process on
 * a loopback port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Backend {
    /** One endpoint: the request's JSON body in, the reply out. */
    public interface Endpoint {
        JsonObject handle(JsonObject request) throws Exception;
    }

    public static final String SEED = "stubs/backend/seed.json";
    /** How the app sends a date: d-M-yyyy, unpadded (padded parses too). */
    public static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d-M-uuuu");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The seeded data, changed by the adding and removing endpoints. */
    public final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;

    private Backend(JsonObject data, int port) throws IOException {
        this.data = data;
        AuthApi.register(this);
        EmployeesApi.register(this);
        FeedbackApi.register(this);
        MastersApi.register(this);
        ReportsApi.register(this);
        DevicesApi.register(this);
        MonthlyApi.register(this);
        EmployeeListApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::serve);
        server.start();
    }

    /** Starts on 127.0.0.1 (port 0: a free one) with a fresh copy of the seed. */
    public static Backend start(int port) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        return new Backend(JsonParser.parseString(seed).getAsJsonObject(), port);
    }

    /** The base URL the app saves: every endpoint file sits flat under it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    public void on(String file, Endpoint endpoint) {
        endpoints.put(file, endpoint);
    }

    /** A file served by GET under the base URL, e.g. "uploads/emp/3.png". */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        byte[] reply;
        int code = 200;
        String type = "application/json";
        try {
            if (files.containsKey(path)) {
                reply = files.get(path);
                type = path.endsWith(".pdf") ? "application/pdf" : "image/png";
            } else if (endpoints.containsKey(path)) {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                reply = GSON.toJson(endpoints.get(path).handle(request)).getBytes(StandardCharsets.UTF_8);
            } else {
                code = 404;
                reply = GSON.toJson(failure("No such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            reply = GSON.toJson(failure(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    // ---- data helpers for the endpoint classes ----

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The row of a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (str(row.getAsJsonObject(), field).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Copies of the table's rows whose id is in the comma-separated list ("" = every row). */
    public JsonArray rowsWithIds(String table, String ids) {
        List<String> wanted = Arrays.asList(ids.replace(" ", "").split(","));
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            if (ids.trim().isEmpty() || wanted.contains(str(row.getAsJsonObject(), "id"))) {
                rows.add(row.deepCopy());
            }
        }
        return rows;
    }

    /** The field of the rows with the comma-separated ids, joined by ", ". */
    public String names(String table, String ids, String field) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject row = find(table, "id", id.trim());
            if (row != null) {
                names.add(str(row, field));
            }
        }
        return String.join(", ", names);
    }

    /** One more than the largest numeric "id" of the table. */
    public String nextId(String table) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, Integer.parseInt(str(row.getAsJsonObject(), "id")));
        }
        return String.valueOf(max + 1);
    }

    /** A request or row field as text; a missing or null one is "" (the app drops null keys). */
    public static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** status first and message right after it: some of the app's parsers read them in that order. */
    public static JsonObject success(String message, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "success");
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }

    public static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "failed");
        reply.addProperty("message", message);
        return reply;
    }
}
