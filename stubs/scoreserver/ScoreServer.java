/*
 * Stands in for the app's score server. A small HTTP server on the JDK's com.sun.net.httpserver that
 * answers only what the app asks, from one JSON data file (default stubs/scoreserver/world.json, read
 * relative to the working directory). Answers are built from the data by lookups, filters, ranking,
 * paging and counting; votes are kept in memory; pictures are plain PNG squares made here.
 */
package scoreserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScoreServer {
    public static final String DEFAULT_DATA = "stubs/scoreserver/world.json";
    // Order of the career figures in a player's "bat" and "bowl_stats" arrays (CareerStats keys).
    private static final String[] BAT = {"matches", "innings", "runs", "no", "highest", "balls", "4s", "6s", "0s", "50s", "100s"};
    private static final String[] BOWL = {"matches", "innings", "balls", "runs", "wickets", "maidens", "bbi", "bbm", "4w", "5w"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject world;
    private final Map<String, JsonObject> series, teams, players, matches, news, polls;
    private final HttpServer http;
    private final ExecutorService pool;

    private ScoreServer(int port, JsonObject world) throws IOException {
        this.world = world;
        series = index("series");
        teams = index("teams");
        players = index("players");
        matches = index("matches");
        news = index("news");
        polls = index("polls");
        // Bound to the loopback address only, so unlike the app's real server it answers requests
        // from this machine alone.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "score-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on port (0 = any free port) answering from dataPath (null = the default file). */
    public static ScoreServer start(int port, String dataPath) {
        // The data is read once at start, so unlike a live score service nothing but the vote
        // counts changes while it runs.
        try (Reader in = Files.newBufferedReader(Paths.get(dataPath == null ? DEFAULT_DATA : dataPath), StandardCharsets.UTF_8)) {
            return new ScoreServer(port, JsonParser.parseReader(in).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String[] p = Arrays.stream(ex.getRequestURI().getPath().split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
            String host = ex.getRequestHeaders().getFirst("Host");
            Object answer = p.length < 2 ? null : route(p, ex.getRequestURI().getQuery(), "http://" + (host != null ? host : "127.0.0.1:" + port()));
            if (answer instanceof byte[]) type = "image/png";
            if (answer == null) code = 404;
            body = answer == null ? "not found".getBytes(StandardCharsets.UTF_8)
                    : answer instanceof byte[] ? (byte[]) answer : gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", code == 200 ? type : "text/plain");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer for the path segments p, or null for 404; root is the server's address as the caller sees it. */
    private Object route(String[] p, String query, String root) {
        int n = p.length;
        String id = p[1], last = p[n - 1];
        switch (p[0] + "/" + n) {
            case "api/3": // news/{lang}?page=N
                return id.equals("news") ? newsPage(p[2], query, root) : null;
            case "api/4": // news/{any}/{id}
                return id.equals("news") ? newsItem(news.get(last), root) : null;
            case "api/2":
                return id.equals("poll") ? pollFeed(root) : null;
            case "api/5": // poll/{poll}/{option}/vote
                return id.equals("poll") && last.equals("vote") ? vote(p[2], p[3]) : null;
            case "match/2":
            case "match/3":
                JsonObject m = matches.get(id);
                if (m == null) return null;
                if (n == 2) return matchDetail(m, root);
                if (last.equals("commentary")) return commentary(m, root);
                if (last.equals("mini-commentary")) return miniCommentary(m);
                return last.equals("scorecard") ? scorecard(m) : null;
            case "matches/2":
            case "lists/2":
                return matchList(id, null, root);
            case "series/3":
                return last.equals("teams") ? seriesTeams(id, root) : null;
            case "series/4":
                if (last.equals("squads")) return seriesTeamIds(id).contains(p[2]) ? squad(p[2]) : null;
                return last.equals("matches") ? matchList(id, p[2], root) : null;
            case "stats/3":
                return stats(id, last);
            case "player/2":
                return profile(players.get(id));
            default:
                return p[0].equals("image") && n >= 3 ? png(last.replaceFirst("\\.[^.]*$", "")) : null;
        }
    }

    // ---- matches ----

    private List<JsonObject> seriesMatches(String sid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : matches.values()) if (sid.equals(s(m, "series"))) list.add(m);
        list.sort(Comparator.comparingLong(m -> m.get("start").getAsLong()));
        return list;
    }

    /** The series' teams in order of first match, without the "to be confirmed" side. */
    private List<String> seriesTeamIds(String sid) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject m : seriesMatches(sid)) Collections.addAll(ids, s(m, "t1"), s(m, "t2"));
        ids.removeIf(t -> "TBC".equals(s(teams.get(t), "code")));
        return new ArrayList<>(ids);
    }

    private JsonObject matchList(String sid, String teamId, String root) {
        if (!series.containsKey(sid) || teamId != null && !seriesTeamIds(sid).contains(teamId)) return null;
        JsonArray out = new JsonArray();
        for (JsonObject m : seriesMatches(sid))
            if (teamId == null || teamId.equals(s(m, "t1")) || teamId.equals(s(m, "t2"))) out.add(baseMatch(m, root));
        return props("matches", out);
    }

    /** A match as the lists, the pager and the match screen read it. */
    private JsonObject baseMatch(JsonObject m, String root) {
        String sid = s(m, "series");
        JsonObject t1 = teams.get(s(m, "t1")), t2 = teams.get(s(m, "t2"));
        JsonObject h = props("start_time", s(m, "start"), "match_desc", m.get("desc"), "status", status(m));
        for (String k : new String[]{"toss", "mom"}) if (m.has(k)) h.add(k, m.get(k));
        if (m.has("winner")) h.add("winning_team_id", m.get("winner"));
        JsonObject o = props("match_id", m.get("id"), "series_name", series.get(sid).get("name"),
                "team1_name", s(t1, "code").toLowerCase(), "team2_name", s(t2, "code").toLowerCase(),
                "team1", props("id", t1.get("id"), "name", t1.get("name"), "s_name", t1.get("code")),
                "team2", teamObj(t2, sid, root), "header", h, "venue", m.get("venue"));
        JsonArray inns = arr(m, "innings");
        if (inns.size() > 0) {
            String bat = s(last(inns), "team");
            o.add("bat_team", side(bat, m, root));
            o.add("bow_team", side(bat.equals(s(m, "t1")) ? s(m, "t2") : s(m, "t1"), m, root));
        }
        return o;
    }

    private JsonObject teamObj(JsonObject t, String sid, String root) {
        return props("id", t.get("id"), "name", t.get("name"), "s_name", t.get("code"), "url", root + "/series/" + sid + "/" + s(t, "id"));
    }

    /** A team of a match with the score of each of its innings. */
    private JsonObject side(String tid, JsonObject m, String root) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(m, "innings")) {
            if (!tid.equals(s(e.getAsJsonObject(), "team"))) continue;
            int[] f = figures(e.getAsJsonObject());
            list.add(props("score", "" + f[0], "wkts", "" + f[1], "overs", overs(f[2])));
        }
        JsonObject o = teamObj(teams.get(tid), s(m, "series"), root);
        o.add("innings", list);
        return o;
    }

    /** The data's result, else the result or chase worked out from the innings, else "" before the start. */
    private String status(JsonObject m) {
        JsonArray inns = arr(m, "innings");
        if (m.has("result") || inns.size() == 0) return m.has("result") ? s(m, "result") : "";
        JsonObject cur = last(inns);
        String name = s(teams.get(s(cur, "team")), "name");
        if (inns.size() == 1) return name + " batting";
        int[] a = figures(inns.get(0).getAsJsonObject()), b = figures(cur);
        if (m.has("winner"))
            return s(m, "winner").equals(s(cur, "team")) ? name + " won by " + (10 - b[1]) + " wkts"
                    : s(teams.get(s(m, "winner")), "name") + " won by " + (a[0] - b[0]) + " runs";
        return name + " need " + (a[0] + 1 - b[0]) + " runs in " + (maxBalls(m) - b[2]) + " balls";
    }

    private JsonObject matchDetail(JsonObject m, String root) {
        JsonArray list = squad(s(m, "t1"));
        list.addAll(squad(s(m, "t2")));
        JsonObject o = baseMatch(m, root);
        o.add("players", list);
        return o;
    }

    /** The match with the live card: rates, target, partnership, batsmen at the crease, bowlers, commentary. */
    private JsonObject commentary(JsonObject m, String root) {
        JsonObject o = baseMatch(m, root);
        JsonArray inns = arr(m, "innings"), atCrease = new JsonArray();
        if (inns.size() == 0) return o;
        JsonObject cur = last(inns);
        int[] f = figures(cur);
        o.addProperty("crr", fmt(f[0] * 6.0 / f[2]));
        if (!m.has("winner") && !m.has("result")) {
            if (inns.size() == 2) {
                int target = figures(inns.get(0).getAsJsonObject())[0] + 1, left = maxBalls(m) - f[2];
                o.addProperty("target", "" + target);
                o.addProperty("rrr", fmt((target - f[0]) * 6.0 / left));
                o.addProperty("overs_left", overs(left));
            }
            JsonArray fow = arr(cur, "fow");
            o.addProperty("prtshp", "" + (f[0] - (fow.size() == 0 ? 0 : num(last(fow), "score"))));
        }
        for (JsonElement b : arr(cur, "batsmen")) if (!isOut(b.getAsJsonObject())) atCrease.add(b);
        o.add("batsman", atCrease);
        o.add("bowler", arr(cur, "bowlers"));
        o.add("comm_lines", arr(m, "comm"));
        return o;
    }

    /** One line per completed over, taken from the commentary's over summaries (newest first). */
    private JsonObject miniCommentary(JsonObject m) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : arr(m, "comm")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("o_summary"))
                lines.add(props("o_summary", strings(s(c, "o_summary").split(" ")), "batsman", strings(s(c, "bat_s_name"), s(c, "bat_ns_name")),
                        "bowler", strings(s(c, "bowl_name")), "o_no", c.get("o_no"), "runs", c.get("runs"), "score", c.get("score")));
        }
        return props("comm_lines", lines);
    }

    private JsonObject scorecard(JsonObject m) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(m, "innings")) {
            JsonObject inn = e.getAsJsonObject();
            int[] f = figures(inn);
            String tid = s(inn, "team");
            JsonObject o = props("bat_team_name", teams.get(tid).get("name"), "score", "" + f[0], "wkts", "" + f[1], "ovr", overs(f[2]),
                    "batsmen", arr(inn, "batsmen"), "bowlers", arr(inn, "bowlers"), "fow", arr(inn, "fow"), "extras", extras(inn));
            // next batsmen: the squad's players who have not batted
            List<String> next = new ArrayList<>();
            for (JsonObject p : players.values()) if (tid.equals(s(p, "team"))) next.add(s(p, "id"));
            for (JsonElement b : arr(inn, "batsmen")) next.remove(s(b.getAsJsonObject(), "id"));
            if (!next.isEmpty()) o.addProperty("next_batsman", String.join(",", next));
            list.add(o);
        }
        return props("match_id", m.get("id"), "Innings", list);
    }

    // ---- teams, squads, players, stats ----

    /** The series' teams with their captains. */
    private JsonObject seriesTeams(String sid, String root) {
        if (!series.containsKey(sid)) return null;
        JsonArray list = new JsonArray();
        for (String tid : seriesTeamIds(sid)) {
            JsonObject o = teamObj(teams.get(tid), sid, root), cap = players.get(s(teams.get(tid), "captain"));
            o.addProperty("captain", cap == null ? "" : s(cap, "f_name"));
            list.add(o);
        }
        return props("teams", list);
    }

    /** The team's players, captain first; [] when the data has none. */
    private JsonArray squad(String tid) {
        String captain = s(teams.get(tid), "captain");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : players.values()) if (tid.equals(s(p, "team"))) list.add(p);
        list.sort(Comparator.comparing(p -> !s(p, "id").equals(captain)));
        JsonArray out = new JsonArray();
        for (JsonObject p : list)
            out.add(props("id", p.get("id"), "f_name", p.get("f_name"), "image", s(p, "id") + ".jpg", "role", p.get("role"), "style", p.get("style")));
        return out;
    }

    private JsonObject profile(JsonObject p) {
        if (p == null) return null;
        JsonObject info = props("name", p.get("f_name"), "nationality", teams.get(s(p, "team")).get("nat"), "role", p.get("role"));
        if (p.has("dob")) info.add("DoB", p.get("dob"));
        info.add("style", props("bat", p.get("style"), "bowl", p.get("bowl")));
        return props("info", info, "debut", props("ipl", props("date", p.get("debut"))),
                "batting", props("stats", props("ipl", career(p, "bat", BAT))),
                "bowling", props("stats", props("ipl", career(p, "bowl_stats", BOWL))));
    }

    /** CareerStats from the stored figures, with averages and rates worked out. */
    private static JsonObject career(JsonObject p, String key, String[] keys) {
        JsonObject c = new JsonObject();
        for (int i = 0; i < keys.length; i++) c.addProperty(keys[i], arr(p, key).get(i).getAsString());
        int runs = num(c, "runs"), balls = num(c, "balls"), outs = num(c, "innings") - num(c, "no"), wkts = num(c, "wickets");
        boolean bat = key.equals("bat");
        c.addProperty("avg", bat ? ratio(runs, outs) : ratio(runs, wkts));
        c.addProperty("sr", bat ? ratio(runs * 100, balls) : ratio(balls, wkts));
        if (!bat) c.addProperty("eco", ratio(runs * 6, balls));
        return c;
    }

    /** Series ranking counted from the scorecards: "mostRuns" or "mostWickets". */
    private JsonObject stats(String type, String sid) {
        boolean runs = type.equals("mostRuns");
        if (!series.containsKey(sid) || !runs && !type.equals("mostWickets")) return null;
        // per player: matches, bat innings, runs, balls, outs, balls bowled, conceded, wickets, best w, best r, bowl innings
        Map<String, int[]> acc = new LinkedHashMap<>();
        Map<String, String> lastMatch = new HashMap<>();
        for (JsonObject m : seriesMatches(sid))
            for (JsonElement e : arr(m, "innings"))
                for (String list : new String[]{"batsmen", "bowlers"})
                    for (JsonElement x : arr(e.getAsJsonObject(), list)) {
                        JsonObject b = x.getAsJsonObject();
                        int[] a = acc.computeIfAbsent(s(b, "id"), k -> new int[]{0, 0, 0, 0, 0, 0, 0, 0, -1, 0, 0});
                        if (!s(m, "id").equals(lastMatch.put(s(b, "id"), s(m, "id")))) a[0]++;
                        int r = num(b, "r"), w = num(b, "w");
                        if (list.equals("batsmen")) {
                            a[1]++;
                            a[2] += r;
                            a[3] += num(b, "b");
                            a[4] += isOut(b) ? 1 : 0;
                        } else {
                            a[5] += balls(s(b, "o"));
                            a[6] += r;
                            a[7] += w;
                            a[10]++;
                            if (w > a[8] || w == a[8] && r < a[9]) a[9] = r;
                            a[8] = Math.max(w, a[8]);
                        }
                    }
        List<String> ids = new ArrayList<>();
        for (String id : acc.keySet()) if (acc.get(id)[runs ? 1 : 10] > 0) ids.add(id);
        ids.sort(runs ? Comparator.comparingInt(id -> -acc.get(id)[2])
                : Comparator.<String>comparingInt(id -> -acc.get(id)[7]).thenComparingDouble(id -> acc.get(id)[6] / (double) acc.get(id)[5]));
        JsonArray list = new JsonArray();
        for (String id : ids) {
            int[] a = acc.get(id);
            JsonElement name = players.containsKey(id) ? players.get(id).get("f_name") : null;
            list.add(runs ? props("Id", Integer.parseInt(id), "name", name, "matches", a[0], "innings", a[1], "runs", a[2],
                    "avg", Math.round(a[2] * 100.0 / Math.max(a[4], 1)) / 100.0, "sr", a[3] > 0 ? Math.round(a[2] * 10000.0 / a[3]) / 100.0 : 0)
                    : props("Id", Integer.parseInt(id), "name", name, "matches", a[0], "innings", a[10], "Overs", overs(a[5]),
                    "wickets", a[7], "econ", Math.round(a[6] * 600.0 / a[5]) / 100.0, "bbw", a[8] + "/" + a[9]));
        }
        return props("series-stats", props("Odi", list));
    }

    // ---- news and polls ----

    private JsonObject feed(String root) {
        JsonObject promote = world.getAsJsonObject("promote").deepCopy();
        promote.addProperty("icon", root + "/image/promo/" + s(promote, "packageName") + ".png");
        return props("config", world.get("config"), "promote", promote);
    }

    /** One page of a language's news, newest first; an unknown language answers 404. */
    private JsonObject newsPage(String lang, String query, String root) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : news.values()) if (lang.equals(s(item, "language"))) list.add(item);
        if (list.isEmpty()) return null;
        list.sort(Comparator.comparingInt(item -> -num(item, "id")));
        int size = world.get("newsPageSize").getAsInt(), page = 1;
        for (String kv : query == null ? new String[0] : query.split("&"))
            if (kv.matches("page=\\d+")) page = Math.max(1, Integer.parseInt(kv.substring(5)));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) data.add(newsItem(list.get(i), root));
        JsonObject f = feed(root);
        f.add("page", props("current", page, "total", (list.size() + size - 1) / size, "items", size));
        f.add("data", data);
        return f;
    }

    private JsonObject newsItem(JsonObject item, String root) {
        if (item == null) return null;
        JsonObject o = item.deepCopy();
        o.addProperty("thumb", root + "/image/news/" + s(item, "id") + ".png");
        return o;
    }

    private synchronized JsonObject pollFeed(String root) {
        JsonArray list = new JsonArray();
        for (JsonObject p : polls.values()) list.add(pollView(p));
        JsonObject f = feed(root);
        f.add("polls", list);
        return f;
    }

    /** A copy of the poll with its total counted from the options' votes. */
    private JsonObject pollView(JsonObject p) {
        JsonObject o = p.deepCopy();
        int total = 0;
        for (JsonElement q : arr(p, "question")) total += num(q.getAsJsonObject(), "vote");
        o.addProperty("total", total);
        return o;
    }

    private synchronized JsonObject vote(String pollId, String optionId) {
        JsonObject p = polls.get(pollId);
        for (JsonElement q : p == null ? new JsonArray() : arr(p, "question")) {
            JsonObject opt = q.getAsJsonObject();
            if (!optionId.equals(s(opt, "id"))) continue;
            opt.addProperty("vote", num(opt, "vote") + 1);
            return pollView(p);
        }
        return null;
    }

    // ---- pictures ----

    /** A 32x32 solid PNG whose colour comes from the id. */
    private static byte[] png(String id) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) img.setRGB(i % 32, i / 32, (id.hashCode() * 0x9E3779B9) >>> 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private Map<String, JsonObject> index(String key) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : arr(world, key)) map.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        return map;
    }

    /** Runs, wickets and balls of an innings, counted from its batsmen, extras and bowlers. */
    private static int[] figures(JsonObject inn) {
        int runs = num(extras(inn), "t"), wkts = 0, balls = 0;
        for (JsonElement b : arr(inn, "batsmen")) {
            runs += num(b.getAsJsonObject(), "r");
            wkts += isOut(b.getAsJsonObject()) ? 1 : 0;
        }
        for (JsonElement b : arr(inn, "bowlers")) balls += balls(s(b.getAsJsonObject(), "o"));
        return new int[]{runs, wkts, balls};
    }

    private static JsonObject extras(JsonObject inn) {
        JsonObject e = inn.getAsJsonObject("extras").deepCopy();
        e.addProperty("t", "" + (num(e, "b") + num(e, "lb") + num(e, "wd") + num(e, "nb")));
        return e;
    }

    private static boolean isOut(JsonObject batsman) {
        String d = s(batsman, "out_desc");
        return d != null && !d.startsWith("not out");
    }

    private int maxBalls(JsonObject m) {
        return 6 * series.get(s(m, "series")).get("overs").getAsInt();
    }

    /** "12.4" overs to 76 balls. */
    private static int balls(String overs) {
        String[] p = overs.split("\\.");
        return 6 * Integer.parseInt(p[0]) + (p.length > 1 ? Integer.parseInt(p[1]) : 0);
    }

    private static String overs(int balls) {
        return balls / 6 + "." + balls % 6;
    }

    private static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String ratio(int a, int b) {
        return b > 0 ? fmt(a / (double) b) : "-";
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    /** The leading number of a value ("64-2" gives 64); 0 when there is none. */
    private static int num(JsonObject o, String k) {
        String d = String.valueOf(s(o, k)).replaceFirst("^(\\d*).*$", "$1");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static JsonObject last(JsonArray a) {
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** An object from key, value pairs; a value is a JSON element, a number, a string or null. */
    private static JsonObject props(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonArray strings(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
