/*
 * Stand-in for the app's rates service, which can't be had here. A small HTTP server on this
 * machine that computes every answer from the rates file named on its command line:
 *   YYYY-MM-DD CUR RATE [CUR RATE ...]   units of CUR for one EUR on that day (oldest first)
 *   live CUR RATE [CUR RATE ...]         the live quotes, for one EUR
 * Run: java stubs/rates/RatesServer.java stubs/rates/rates.txt [port]   (port 8089 by default)
 *   GET /rates?pair1=A&pair2=B    "<live> <official>": the price of one B in A
 *   GET /chart?pair1=EUR&pair2=AB one "YYYY-MM-DD <rate>" line a day: the price of one A in B
 * An unknown pair or currency answers 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RatesServer {

    private static final String BASE = "EUR";

    /** Each day's quotes, oldest first, then the live ones; units of a currency for one EUR. */
    private final Map<String, Map<String, Double>> days = new LinkedHashMap<>();
    private final Map<String, Double> live = new HashMap<>();

    RatesServer(List<String> lines) {
        for (String line : lines) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length < 3) continue;
            Map<String, Double> quotes = parts[0].equals("live") ? live : new HashMap<>();
            quotes.put(BASE, 1.0);
            for (int i = 1; i + 1 < parts.length; i += 2) {
                quotes.put(parts[i], Double.parseDouble(parts[i + 1]));
            }
            if (quotes != live) days.put(parts[0], quotes);
        }
    }

    /** The price of one unit of {@code of} in {@code in}, or null when either is unknown. */
    private static Double price(Map<String, Double> quotes, String of, String in) {
        Double a = quotes.get(of);
        Double b = quotes.get(in);
        return a == null || b == null ? null : b / a;
    }

    String rates(String pair1, String pair2) {
        if (days.isEmpty()) return null;
        Map<String, Double> official = days.values().stream().reduce((a, b) -> b).get();
        Double now = price(live, pair2, pair1);
        Double last = price(official, pair2, pair1);
        if (now == null || last == null) return null;
        return String.format(Locale.ROOT, "%.6f %.6f%n", now, last);
    }

    String chart(String pair1, String pair2) {
        if (!BASE.equals(pair1) || pair2 == null || pair2.length() != 6) return null;
        StringBuilder answer = new StringBuilder();
        for (Map.Entry<String, Map<String, Double>> day : days.entrySet()) {
            Double rate = price(day.getValue(), pair2.substring(0, 3), pair2.substring(3));
            if (rate == null) return null;
            answer.append(String.format(Locale.ROOT, "%s %.4f%n", day.getKey(), rate));
        }
        return answer.length() == 0 ? null : answer.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer = null;
        if (path.equals("/rates")) answer = rates(query.get("pair1"), query.get("pair2"));
        else if (path.equals("/chart")) answer = chart(query.get("pair1"), query.get("pair2"));

        byte[] body = (answer == null ? "unknown pair\n" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        RatesServer rates = new RatesServer(Files.readAllLines(Path.of(args[0])));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", rates::handle);
        server.start();
        System.out.println("rates service on http://localhost:" + port + "/");
    }
}
