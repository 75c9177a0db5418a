// Stand-in for the game platform's server (not the real one): serves the lobby's games, the player's profile and records scores, on localhost.
// Run from the repo root: java stubs/platform/PlatformServer.java [port] [dataFile]   (default 8765 stubs/platform/data.txt)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformServer {
    static final String[] USER_FIELDS = {"openId", "platformId", "userName", "province", "city",
            "profilePictureUrl", "signature", "gameFeint"};

    static String[] user = new String[USER_FIELDS.length];
    static final List<String[]> games = new ArrayList<>();           // roomId, name, playerCount, logoFile
    static final Map<String, Map<String, Long>> best = new HashMap<>(); // game -> openId -> best score
    static Path logoDir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/platform/data.txt");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            if (f[0].equals("user") && f.length > USER_FIELDS.length) user = Arrays.copyOfRange(f, 1, f.length);
            else if (f[0].equals("game") && f.length >= 5) games.add(Arrays.copyOfRange(f, 1, 5));
        }
        logoDir = data.toAbsolutePath().getParent().resolve("logos");

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
        System.out.println("PlatformServer listening on http://localhost:" + port + "/");
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/rooms")) rooms(ex, q);
            else if (path.startsWith("/logo/")) logo(ex, path.substring("/logo/".length()));
            else if (path.equals("/user")) profile(ex);
            else if (path.equals("/score")) score(ex, q);
            else if (path.equals("/download")) download(ex, q.get("id"));
            else if (path.equals("/channel")) text(ex, 200, "channel\n");
            else text(ex, 404, "error\n");
        } finally {
            ex.close();
        }
    }

    static void rooms(HttpExchange ex, Map<String, String> q) throws IOException {
        long size = number(q.get("size"), 10), page = number(q.get("page"), 1);
        if (size < 1) size = 10;
        int total = games.size();
        long lastPage = Math.max(1, (total + size - 1) / size);
        page = Math.max(1, Math.min(page, lastPage));
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) host = "localhost:" + ex.getLocalAddress().getPort();
        StringBuilder sb = new StringBuilder(total + "\t" + page + "\n");
        for (long i = (page - 1) * size; i < Math.min(total, page * size); i++) {
            String[] g = games.get((int) i);
            sb.append(g[0]).append('\t').append(g[1]).append('\t').append(g[2])
              .append("\thttp://").append(host).append("/logo/").append(g[3]).append('\n');
        }
        text(ex, 200, sb.toString());
    }

    static void logo(HttpExchange ex, String file) throws IOException {
        Path p = logoDir.resolve(file);
        if (!file.matches("[A-Za-z0-9_.-]+") || file.contains("..") || !Files.isRegularFile(p)) {
            text(ex, 404, "error\n");
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(p));
    }

    static void profile(HttpExchange ex) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < USER_FIELDS.length; i++) sb.append(USER_FIELDS[i]).append('\t').append(user[i] == null ? "" : user[i]).append('\n');
        long[] r = rankAndBest("0", user[0]); // the player's standing in game 0, or 0 0 if none
        sb.append("score\t").append(r[1]).append("\nrank\t").append(r[0]).append('\n');
        text(ex, 200, sb.toString());
    }

    static void score(HttpExchange ex, Map<String, String> q) throws IOException {
        String openId = q.get("openId"), game = q.get("game");
        long s = number(q.get("score"), Long.MIN_VALUE);
        if (openId == null || openId.isEmpty() || s == Long.MIN_VALUE || number(game, Long.MIN_VALUE) == Long.MIN_VALUE) {
            text(ex, 400, "error\n");
            return;
        }
        long[] r;
        synchronized (best) {
            best.computeIfAbsent(game, k -> new HashMap<>()).merge(openId, s, Math::max);
            r = rankAndBest(game, openId);
        }
        text(ex, 200, r[0] + "\t" + r[1] + "\n");
    }

    /** {rank, best}: rank 1 = highest best score (ties share a rank); {0, 0} if the player has no score in that game. */
    static long[] rankAndBest(String game, String openId) {
        synchronized (best) {
            Map<String, Long> m = best.getOrDefault(game, Map.of());
            Long mine = openId == null ? null : m.get(openId);
            if (mine == null) return new long[]{0, 0};
            return new long[]{1 + m.values().stream().filter(v -> v > mine).count(), mine};
        }
    }

    static void download(HttpExchange ex, String id) throws IOException {
        for (String[] g : games) {
            if (g[0].equals(id)) {
                text(ex, 200, "download\t" + id + "\t" + g[1] + "\n");
                return;
            }
        }
        text(ex, 404, "error\n");
    }

    static long number(String s, long def) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return def; }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                              URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
