/*
 * Stand-in for the forecast proxy that the app downloads its forecasts from, which can't be had
 * here. A small JDK-only HTTP server: the app reaches it as an HTTP proxy (http.proxyHost and
 * http.proxyPort on 127.0.0.1), and it answers GET /proxy.php?zona=CODE with four days from today
 * for that concello, every value worked out from the code and the date. An unknown code gets 404.
 */
package forecastproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Random;

public class ForecastProxyStub {
    /** The concellos of the bundled database, by code. */
    static final Map<String, String> CONCELLOS = Map.of("15030", "A Coruña", "15036", "Ferrol",
            "15078", "Santiago de Compostela", "27028", "Lugo", "32054", "Ourense",
            "36038", "Pontevedra", "36057", "Vigo");
    /** Sky and wind codes of the bundled tempos and ventos tables. */
    static final String[] SKY = {"101", "103", "105", "106", "107", "111", "112", "113"};
    static final String[] WIND = {"300", "301", "302", "303", "304", "305", "306", "307", "308"};
    static final ZoneId GALICIA = ZoneId.of("Europe/Madrid");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ForecastProxyStub::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String code = query != null && query.startsWith("zona=") ? query.substring(5) : "";
        boolean known = "/proxy.php".equals(exchange.getRequestURI().getPath())
                && CONCELLOS.containsKey(code);
        byte[] body = (known ? forecast(code, LocalDate.now(GALICIA)) : "not found")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", known ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(known ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON array of four days from the given one. */
    static String forecast(String code, LocalDate today) {
        StringBuilder json = new StringBuilder("[");
        for (int day = 0; day < 4; day++) {
            LocalDate date = today.plusDays(day);
            Random random = new Random(code.hashCode() * 31L + date.toEpochDay());
            int min = 2 + random.nextInt(10);
            // Day length in Galicia swings about 3.3 h around 12 h; solar noon is near 13:35 CET.
            double hours = 12 + 3.3 * Math.sin(2 * Math.PI * (date.getDayOfYear() - 80) / 365.0);
            LocalTime noon = LocalTime.of(13, 35)
                    .plusHours(GALICIA.getRules().isDaylightSavings(date.atStartOfDay(GALICIA).toInstant()) ? 1 : 0);
            long half = Math.round(hours * 30);
            json.append(day == 0 ? "" : ",").append('{')
                    .append(field("concello", CONCELLOS.get(code))).append(',')
                    .append(field("tempMax", String.valueOf(min + 3 + random.nextInt(8)))).append(',')
                    .append(field("tempMin", String.valueOf(min))).append(',')
                    .append(field("icoCeoM", SKY[random.nextInt(SKY.length)])).append(',')
                    .append(field("icoCeoT", SKY[random.nextInt(SKY.length)])).append(',')
                    .append(field("icoCeoN", SKY[random.nextInt(SKY.length)])).append(',')
                    .append(field("icoVentoM", WIND[random.nextInt(WIND.length)])).append(',')
                    .append(field("icoVentoT", WIND[random.nextInt(WIND.length)])).append(',')
                    .append(field("icoVentoN", WIND[random.nextInt(WIND.length)])).append(',')
                    .append(field("pChoivaM", String.valueOf(5 * random.nextInt(21)))).append(',')
                    .append(field("pChoivaT", String.valueOf(5 * random.nextInt(21)))).append(',')
                    .append(field("pChoivaN", String.valueOf(5 * random.nextInt(21)))).append(',')
                    .append(field("data", date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")))).append(',')
                    .append(field("orto", noon.minusMinutes(half).toString())).append(',')
                    .append(field("ocaso", noon.plusMinutes(half).toString())).append(',')
                    .append(field("mediodia", noon.toString())).append('}');
        }
        return json.append(']').toString();
    }

    private static String field(String name, String value) {
        return '"' + name + "\":\"" + value + '"';
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18078;
        start(port);
        System.out.println("Forecast proxy stand-in on 127.0.0.1:" + port);
    }
}
