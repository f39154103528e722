/*
 * Stand-in for the game's server at ludoserver.example (ludosix/gettime.php and ludosix/date.php),
 * which can't be had here. It keeps each day's best time and each id's coins in memory.
 * Run: java stubs/ludoserver/LudoServer.java PORT [LIMIT_MS], then point the app at it with the
 * JVM options -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT. LIMIT_MS is the time to beat
 * while the day has no best time (0 when not given).
 */
package ludoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class LudoServer {
    /**
     * Time to beat in ms, which gettime reports until today has a best time.
     */
    final int limit;
    /** Each day's best: {time in ms, holder's id}. */
    final Map<LocalDate, int[]> best = new HashMap<>();
    /**
     * Coins keyed by the id string as sent; only a zero wtime in date adds to them.
     */
    final Map<String, Integer> coins = new HashMap<>();
    HttpServer server;

    public LudoServer(int port, int limit) throws IOException {
        this.limit = limit;
        // Binds to loopback only; with port 0 the system picks a free port, which port() reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Both handlers read the form from the request body only; the query string is never looked
        // at.
        server.createContext("/ludosix/gettime.php", exchange -> answer(exchange, gettime(form(exchange))));
        server.createContext("/ludosix/date.php", exchange -> answer(exchange, date(form(exchange))));
    }

    public static void main(String[] args) throws IOException {
        new LudoServer(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).start();
    }

    public LudoServer start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Synchronized with date, so a reply never sees a partial update.
     */
    synchronized String gettime(Map<String, String> form) {
        int[] today = best.get(LocalDate.now());
        return "{\"towin\":" + (today == null ? limit : today[0]) + ",\"coins\":" + coins.getOrDefault(form.get("id"), 0) + "}";
    }

    synchronized String date(Map<String, String> form) {
        String id = form.get("id");
        // A missing or non-numeric wtime throws NumberFormatException before anything is stored.
        int wtime = Integer.parseInt(form.get("wtime"));
        LocalDate day = LocalDate.now();
        int[] today = best.get(day);
        // With today's best at 5000, a wtime of 4200 becomes the new best, 6000 changes nothing
        // and 0 earns five coins; a negative wtime matches neither branch.
        if (wtime > 0 && (today == null || wtime < today[0])) {
            // today is reassigned so the reply shows the new best; id is parsed as a number only
            // here.
            best.put(day, today = new int[]{wtime, Integer.parseInt(id)});
        } else if (wtime == 0) {
            // no high score: five coins instead
            coins.merge(id, 5, Integer::sum);
        }
        // Days are never removed, so yesterday's entry is still there after midnight in the
        // system's default zone.
        int[] yesterday = best.get(day.minusDays(1));
        return "{\"ttime\":" + (today == null ? 0 : today[0]) + ",\"twinner\":\"" + (today == null ? "" : today[1])
                + "\",\"ytime\":" + (yesterday == null ? 0 : yesterday[0]) + ",\"ywinner\":\"" + (yesterday == null ? "" : yesterday[1])
                + "\",\"coins\":" + coins.getOrDefault(id, 0) + "}";
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            // The limit of 2 keeps any '=' inside the value; pairs without '=' are dropped, and a
            // repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The exact length is declared up front; closing the stream ends the exchange.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
