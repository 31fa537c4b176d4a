// Replacement for the app's data server, which can't be had here. It reads teams, fixtures and top
// scorers from a data folder and answers the app's POST endpoints in the JSON that its parsers read:
//   /pd//api/... and /aff19//api/...   listdatagrup.php (standings + top scorers), listdatafull.php
//   /liga//api/...                     listdatagrup.php and listdata.php for the league named by "liga"
// Standings are worked out from the finished fixtures (REMARK "f"). Start it alone with
//   java stubs/server/src/dataserver/DataServer.java stubs/server/data 8080
// and point the app's HTTP proxy (http.proxyHost/http.proxyPort) at it.
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataServer {
    private final File dataDir;

    public DataServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Data server on 127.0.0.1:" + server.getAddress().getPort() + " serving " + args[0]);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        DataServer handler = new DataServer(dataDir);
        server.createContext("/", handler::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);
        String[] path = exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/");
        String set = path[0];
        String endpoint = path[path.length - 1];
        if (set.equals("liga")) {
            set = "liga/" + form.getOrDefault("liga", "");
        }
        File dir = new File(dataDir, set);
        String answer = null;
        if (dir.isDirectory()) {
            boolean league = set.startsWith("liga/");
            if (endpoint.equals("listdatagrup.php")) {
                answer = "{\"data\":" + standings(dir, league) + ",\"datatopscore\":" + topScorers(dir) + "}";
            } else if (endpoint.equals("listdatafull.php") || endpoint.equals("listdata.php")) {
                answer = "{\"data\":" + json(fixtures(dir)) + "}";
            }
        }
        byte[] bytes = (answer == null ? "{\"error\":\"not found\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Rows of a CSV file with a header line; no field holds a comma. */
    static List<Map<String, String>> read(File file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        if (!file.exists()) {
            return rows;
        }
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] fields = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i].trim(), i < fields.length ? fields[i].trim() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * fixtures.csv, with the flag codes CA and CB from teams.csv. A DDATE of "+N HH:mm" or "-N HH:mm"
     * is N days from today, so the sample data stays around today's date.
     */
    static List<Map<String, String>> fixtures(File dir) throws IOException {
        Map<String, String> codes = new HashMap<>();
        for (Map<String, String> team : read(new File(dir, "teams.csv"))) {
            codes.put(team.get("NAME"), team.get("CODE"));
        }
        List<Map<String, String>> fixtures = read(new File(dir, "fixtures.csv"));
        for (Map<String, String> f : fixtures) {
            f.put("DDATE", absoluteDate(f.get("DDATE")));
            f.put("CA", codes.getOrDefault(f.get("HOME_TEAM"), ""));
            f.put("CB", codes.getOrDefault(f.get("AWAY_TEAM"), ""));
        }
        return fixtures;
    }

    static String absoluteDate(String date) {
        if (!date.startsWith("+") && !date.startsWith("-")) {
            return date;
        }
        String[] parts = date.split(" ");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, Integer.parseInt(parts[0].substring(1)) * (date.startsWith("-") ? -1 : 1));
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " " + parts[1] + ":00";
    }

    /**
     * Each team's P, W, D, L, GF, GA and points from the finished fixtures, ranked within each group
     * by points, goal difference and goals scored. World Cup and AFF name the team COUNTRY and the
     * points PTS; leagues name them TEAM_NAME and POINT.
     */
    static String standings(File dir, boolean league) throws IOException {
        List<Map<String, String>> teams = read(new File(dir, "teams.csv"));
        Map<String, int[]> table = new HashMap<>();
        for (Map<String, String> team : teams) {
            table.put(team.get("NAME"), new int[7]);
        }
        for (Map<String, String> f : fixtures(dir)) {
            int[] home = table.get(f.get("HOME_TEAM"));
            int[] away = table.get(f.get("AWAY_TEAM"));
            if (!"f".equals(f.get("REMARK")) || home == null || away == null) {
                continue;
            }
            int h = Integer.parseInt(f.get("HT_SCORE"));
            int a = Integer.parseInt(f.get("AT_SCORE"));
            record(home, h, a);
            record(away, a, h);
        }
        teams.sort(Comparator.comparing((Map<String, String> t) -> t.getOrDefault("GRUP", ""))
                .thenComparing(t -> -table.get(t.get("NAME"))[6])
                .thenComparing(t -> -(table.get(t.get("NAME"))[4] - table.get(t.get("NAME"))[5]))
                .thenComparing(t -> -table.get(t.get("NAME"))[4]));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> team : teams) {
            int[] s = table.get(team.get("NAME"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("ID", team.get("ID"));
            row.put(league ? "TEAM_NAME" : "COUNTRY", team.get("NAME"));
            row.put("CODE", team.get("CODE"));
            String[] keys = {"P", "W", "D", "L", "GF", "GA", league ? "POINT" : "PTS"};
            for (int i = 0; i < keys.length; i++) {
                row.put(keys[i], String.valueOf(s[i]));
            }
            row.put("GRUP", team.getOrDefault("GRUP", ""));
            rows.add(row);
        }
        return json(rows);
    }

    /** s: played, won, drawn, lost, goals for, goals against, points. */
    private static void record(int[] s, int scored, int conceded) {
        s[0]++;
        s[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        s[4] += scored;
        s[5] += conceded;
        s[6] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    /** scorers.csv, most goals first. */
    static String topScorers(File dir) throws IOException {
        List<Map<String, String>> scorers = read(new File(dir, "scorers.csv"));
        scorers.sort(Comparator.comparing((Map<String, String> s) -> -Integer.parseInt(s.get("QTY"))));
        return json(scorers);
    }

    static String json(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            sb.append(sb.length() > 1 ? ",{" : "{");
            boolean first = true;
            for (Map.Entry<String, String> e : row.entrySet()) {
                sb.append(first ? "" : ",").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
                first = false;
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
