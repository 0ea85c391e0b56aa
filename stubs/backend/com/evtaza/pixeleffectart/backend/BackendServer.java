/* Stand-in for the app's backend behind http://api.backend.example/service1/, which can't be
 * reached here: a local HTTP server answering the version check and the exit screen's list from a
 * data file. The app's URLs stay as they are; useAsProxy points the JVM's HTTP proxy at it. */
package com.evtaza.pixeleffectart.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer implements HttpHandler {
    /** The data file: per app_id its current version, ad unit ids and each exit screen's apps. */
    public static final String DATA_FILE = "stubs/backend/backend.json";

    private final JsonObject apps;
    private final HttpServer server;
    /** The path of every request served, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public BackendServer(String json) throws IOException {
        apps = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("apps");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service1/", this);
        server.start();
    }

    public static BackendServer fromDataFile() throws IOException {
        return new BackendServer(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
    }

    /** Sends the JVM's plain HTTP traffic through this server. */
    public BackendServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> form = readForm(exchange.getRequestBody());
        JsonObject app = apps.getAsJsonObject(String.valueOf(form.get("app_id")));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "false");
        if (path.equals("/service1/version")) {
            if (app != null && app.get("version").getAsString().equals(form.get("version"))) {
                JsonObject ads = new JsonObject();
                ads.add("banner_ad", app.get("banner_ad"));
                ads.add("interstitial_ad", app.get("interstitial_ad"));
                answer.addProperty("status", "true");
                answer.add("ads", ads);
            }
        } else if (path.equals("/service1/exit_screen")) {
            JsonArray list = app == null ? null : app.getAsJsonObject("screens").getAsJsonArray(String.valueOf(form.get("screen_id")));
            if (list != null) {
                answer.addProperty("status", "true");
                answer.add("youmaylike", list);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
