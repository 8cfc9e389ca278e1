package radiodirectory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stand-in for the radio directory server and the stations' playlist files: a small HTTP server on
 * 127.0.0.1 that answers from stations.tsv beside it.
 * GET /json/countries: each country with its station count.
 * GET /json/stations/bycountry/{name}: that country's stations, [] for an unknown one.
 * GET /files/{name}: a playlist (with {host} filled in) or the station logo.
 */
public class DirectoryServer {

    private static final Path DIR = Paths.get("stubs", "directory");

    private final HttpServer server;
    private final List<String[]> stations = new ArrayList<>();

    /** Starts on the given port, or on a free one for 0. */
    public DirectoryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        for (String line : Files.readAllLines(DIR.resolve("stations.tsv"))) {
            if (!line.startsWith("#")) {
                stations.add(line.replace("{host}", address()).split("\t", -1));
            }
        }
        server.createContext("/json/countries", exchange -> send(exchange, countries()));
        server.createContext("/json/stations/bycountry/", exchange -> send(exchange, byCountry(
                URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/json/stations/bycountry/".length()), "UTF-8"))));
        server.createContext("/files/", this::file);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address each station streams at, for the host's audio part. */
    public List<String> streams() {
        List<String> streams = new ArrayList<>();
        for (String[] station : stations) {
            streams.add(address() + "/stream/" + station[1]);
        }
        return streams;
    }

    public void stop() {
        server.stop(0);
    }

    private String countries() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] station : stations) {
            counts.merge(station[0], 1, Integer::sum);
        }
        StringJoiner json = new StringJoiner(",", "[", "]");
        counts.forEach((name, count) -> json.add("{\"name\":" + quote(name) + ",\"stationcount\":" + count + "}"));
        return json.toString();
    }

    private String byCountry(String country) {
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (String[] s : stations) {
            if (s[0].equals(country)) {
                json.add("{\"stationuuid\":" + quote(s[1]) + ",\"name\":" + quote(s[2])
                        + ",\"favicon\":" + quote(s[3]) + ",\"url\":" + quote(s[4]) + "}");
            }
        }
        return json.toString();
    }

    private void file(HttpExchange exchange) throws IOException {
        Path path = DIR.resolve("files").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(path)) {
            reply(exchange, 404, new byte[0]);
        } else if (path.toString().endsWith(".png")) {
            reply(exchange, 200, Files.readAllBytes(path));
        } else {
            reply(exchange, 200, new String(Files.readAllBytes(path), StandardCharsets.UTF_8)
                    .replace("{host}", address()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
