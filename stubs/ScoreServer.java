// Stand-in for the score server (smleaderboard/GetScore and SaveScore) and the ad server
// (vAppAdsController), which cannot be had here. It is not the real service: scores are kept in
// memory only, and the ad server only answers whether ads are enabled. It listens on 127.0.0.1;
// the game's JVM reaches it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, and it answers
// by path. Start: java stubs/ScoreServer.java PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

    // Each saved score: its query parameters and the time it came
    private static final List<Map<String, String>> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("ScoreServer on 127.0.0.1:" + args[0]);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, Math.max(eq, 0)), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String body = "";
        int status = 200;
        if (path.endsWith("/SaveScore")) {
            query.put("datetime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            scores.add(query);
            body = "saved";
        } else if (path.endsWith("/GetScore")) {
            body = board(query);
        } else if (path.endsWith("/vAppAdsController")) {
            exchange.getResponseHeaders().set("VservAppAdsEnabled", "true");
        } else {
            status = 404;
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    // The app's scores, best first, as {"score": "<rows as a JSON string>", "user-position": "..."}
    private static String board(Map<String, String> query) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : scores) {
            if (s.get("smAppId").equals(query.get("smAppId"))) {
                rows.add(s);
            }
        }
        rows.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
        int position = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).get("deviceId").equals(query.get("deviceId"))) {
                position = i + 1;
            }
        }
        StringBuilder array = new StringBuilder("[");
        for (int i = 0; i < Math.min(rows.size(), Integer.parseInt(query.get("limit"))); i++) {
            Map<String, String> s = rows.get(i);
            array.append(i > 0 ? "," : "").append("{");
            for (String field : new String[]{"level", "name", "score", "comment", "datetime"}) {
                array.append(quote(field)).append(":").append(quote(s.get(field))).append(",");
            }
            array.append(quote("country")).append(":").append(quote("--")).append("}");
        }
        array.append("]");
        return "{" + quote("score") + ":" + quote(array.toString()) + "," + quote("user-position") + ":" + quote("" + position) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
