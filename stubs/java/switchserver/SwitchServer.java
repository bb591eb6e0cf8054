/*
 * Small working replacement of the ad-switch server: an HTTP server on this machine that answers
 * GET <path>?appKey=..&channel=.. with the switches the switches file holds for that app key and
 * channel (404 when it holds none). The file is stubs/switches.json unless the system property
 * switches.file names another, and is read on each request. Started by the game's start command
 * and by the tests, at the address of the app's string resource switch_server_url.
 */
package switchserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class SwitchServer {
    private static HttpServer server;

    /** Starts serving at url (http://127.0.0.1:port/path); a server already bound there is kept. */
    public static synchronized void start(String url) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(url);
        try {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext(uri.getPath(), SwitchServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        int status = 404;
        String body = "{}";
        try {
            String file = System.getProperty("switches.file", "stubs/switches.json");
            JSONObject app = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                    .optJSONObject(String.valueOf(query.get("appKey")));
            JSONObject switches = app == null ? null : app.optJSONObject(String.valueOf(query.get("channel")));
            if (switches != null) {
                status = 200;
                body = switches.toString();
            }
        } catch (Exception e) {
            status = 500;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
