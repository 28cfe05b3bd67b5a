/*
 * Timetable server stand-in (a development and test tool, not part of the app).
 *
 * The app sends its timetable requests as JSON (the HCI* classes of de.talnolor.hci.model) by POST
 * to the server URL of its settings (URL_HCI_SERVER, URL_HCI_SERVER_STATIONTABLE). The real server
 * can't be had, so this small HTTP server (JDK only) answers those requests. Every answer is
 * computed from the request and from the timetable data file stubs/timetable.txt (stations with
 * coordinates, lines with products, trips with stop times on the service days): trip search (direct
 * and with one change, through vias with their stay, with product and line filters), search on trip,
 * reconstruction, station board, journey details, journey
 * match, journey positions, location search by name (LOC_MATCH), nearby stops (LOC_GEO_POS),
 * location details, location graph, line details, GIS route, server info, events, and the push user
 * and subscription methods (kept in memory while the server runs).
 * Other requests are plain files from stubs/files (network map files, web pages); anything sent to
 * /tracking/... is kept as a tracking hit and listed at /tracking/hits.log.
 *
 * Start:  java stubs/src/de/talnolor/stubs/TimetableServer.java <port> [timetable file] [files dir]
 * Tests:  TimetableServer.start(port) (0 = a free port; getPort() tells which one).
 * The app's settings point at http://localhost:<port>/gate.
 */
package de.talnolor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TimetableServer {

    // ------------------------------------------------------------------ timetable data

    static final class Station {
        String extId; int x; int y; String name;
    }

    static final class Line {
        String id; int cls; String category; String number; String operator;
        String background; String foreground; List<Message> messages = new ArrayList<>();
        String name() { return category + " " + number; }
    }

    /** A message on a line, or on the trips of the line leaving their first stop at tripStart (minutes). */
    static final class Message {
        String id; int tripStart = -1; String head; String text;
    }

    static final class StopTime {
        Station station; int arr = -1; int dep = -1; String platform; // minutes after midnight
    }

    /** One trip on one service day. */
    static final class Trip {
        String runId; Line line; String direction; String date; List<StopTime> stops = new ArrayList<>();
        String jid() { return runId + "|" + date; }
    }

    static final class Run {
        Line line; String days; int first; int last; int every; String direction;
        List<int[]> offsets = new ArrayList<>(); List<Station> stations = new ArrayList<>(); List<String> platforms = new ArrayList<>();
    }

    static final class Region {
        String id; List<Station> stations = new ArrayList<>(); String name;
    }

    static final class Event {
        String date; int time; Station station; String group; String name;
    }

    /** A price level of the tariff: single tickets up to km kilometres cost price cents. */
    static final class FareLevel {
        int km; int price; String name;
    }

    final Map<String, Station> stations = new LinkedHashMap<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    final List<Run> runs = new ArrayList<>();
    final List<Event> events = new ArrayList<>();
    final List<Region> regions = new ArrayList<>();
    final List<FareLevel> fareLevels = new ArrayList<>();
    String periodStart = "20240101", periodEnd = "20301231";

    // push users and subscriptions, in memory
    final Map<String, Map<Integer, Map<String, Object>>> subscriptions = new HashMap<>();
    final AtomicInteger nextUser = new AtomicInteger(1);
    final AtomicInteger nextSubscription = new AtomicInteger(1);
    final List<String> trackingHits = Collections.synchronizedList(new ArrayList<>());

    final File filesDir;
    HttpServer http;

    TimetableServer(File dataFile, File filesDir) throws IOException {
        this.filesDir = filesDir;
        load(Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8));
    }

    void load(List<String> lines) {
        Run run = null;
        for (String raw : lines) {
            String line = raw.replaceAll("\\s+$", "");
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] p = line.trim().split("\\s+");
            if (Character.isWhitespace(line.charAt(0))) {
                Station s = stations.get(p[0]);
                if (run == null || s == null) throw new IllegalArgumentException("bad stop line: " + line);
                run.stations.add(s);
                run.offsets.add(new int[]{"-".equals(p[1]) ? -1 : Integer.parseInt(p[1]), "-".equals(p[2]) ? -1 : Integer.parseInt(p[2])});
                run.platforms.add(p.length > 3 ? p[3] : null);
                continue;
            }
            switch (p[0]) {
                case "period": periodStart = p[1]; periodEnd = p[2]; break;
                case "station": {
                    Station s = new Station();
                    s.extId = p[1]; s.x = Integer.parseInt(p[2]); s.y = Integer.parseInt(p[3]); s.name = rest(p, 4);
                    stations.put(s.extId, s);
                    break;
                }
                case "line": {
                    Line l = new Line();
                    l.id = p[1]; l.cls = Integer.parseInt(p[2]); l.category = p[3]; l.number = p[4]; l.operator = rest(p, 5);
                    this.lines.put(l.id, l);
                    break;
                }
                case "run": {
                    run = new Run();
                    run.line = this.lines.get(p[1]); run.days = p[2]; run.first = minutes(p[3]); run.last = minutes(p[4]);
                    run.every = Integer.parseInt(p[5]); run.direction = rest(p, 6);
                    runs.add(run);
                    break;
                }
                case "event": {
                    Event e = new Event();
                    e.date = p[1]; e.time = minutes(p[2]); e.station = stations.get(p[3]); e.group = p[4]; e.name = rest(p, 5);
                    events.add(e);
                    break;
                }
                case "region": {
                    Region r = new Region();
                    r.id = p[1]; r.name = rest(p, 3);
                    for (String extId : p[2].split(",")) r.stations.add(stations.get(extId));
                    regions.add(r);
                    break;
                }
                case "colours": {
                    Line l = this.lines.get(p[1]);
                    l.background = p[2]; l.foreground = p[3];
                    break;
                }
                case "message": {
                    Message m = new Message();
                    String[] at = p[2].split("@");
                    String[] ht = rest(p, 3).split(" \\| ", 2);
                    m.id = p[1]; m.tripStart = at.length > 1 ? minutes(at[1]) : -1; m.head = ht[0]; m.text = ht.length > 1 ? ht[1] : null;
                    this.lines.get(at[0]).messages.add(m);
                    break;
                }
                case "fare": {
                    FareLevel l = new FareLevel();
                    l.km = Integer.parseInt(p[1]); l.price = Integer.parseInt(p[2]); l.name = rest(p, 3);
                    fareLevels.add(l);
                    break;
                }
                default: throw new IllegalArgumentException("unknown line: " + line);
            }
        }
    }

    static String rest(String[] p, int from) {
        return String.join(" ", java.util.Arrays.copyOfRange(p, from, p.length));
    }

    static int minutes(String hhmm) {
        String[] t = hhmm.split(":");
        return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
    }

    /** All trips running on the given service day (yyyyMMdd). */
    List<Trip> trips(String date) {
        List<Trip> out = new ArrayList<>();
        LocalDate day;
        try {
            day = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return out;
        }
        if (date.compareTo(periodStart) < 0 || date.compareTo(periodEnd) > 0) return out;
        int weekday = day.getDayOfWeek().getValue() - 1;
        for (Run run : runs) {
            if (run.days.charAt(weekday) != '1') continue;
            for (int start = run.first; start <= run.last; start += run.every) {
                Trip t = new Trip();
                t.runId = run.line.id + "#" + String.format(Locale.ROOT, "%02d%02d", start / 60, start % 60) + "#" + run.direction.replace(' ', '_');
                t.line = run.line; t.direction = run.direction; t.date = date;
                for (int i = 0; i < run.stations.size(); i++) {
                    StopTime st = new StopTime();
                    st.station = run.stations.get(i);
                    int[] o = run.offsets.get(i);
                    st.arr = o[0] < 0 ? -1 : start + o[0];
                    st.dep = o[1] < 0 ? -1 : start + o[1];
                    st.platform = run.platforms.get(i);
                    t.stops.add(st);
                }
                out.add(t);
            }
        }
        return out;
    }

    Trip tripByJid(String jid) {
        if (jid == null || !jid.contains("|")) return null;
        String date = jid.substring(jid.lastIndexOf('|') + 1);
        for (Trip t : trips(date)) if (t.jid().equals(jid)) return t;
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    public static TimetableServer start(int port) throws IOException {
        return start(port, new File("stubs/timetable.txt"), new File("stubs/files"));
    }

    public static TimetableServer start(int port, File dataFile, File filesDir) throws IOException {
        TimetableServer server = new TimetableServer(dataFile, filesDir);
        server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/src/de/talnolor/stubs/TimetableServer.java <port> [timetable file] [files dir]");
            System.exit(2);
        }
        TimetableServer s = start(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/timetable.txt"), new File(args.length > 2 ? args[2] : "stubs/files"));
        System.out.println("Timetable server stand-in on http://localhost:" + s.getPort() + "/gate");
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/tracking/")) {
                if (path.equals("/tracking/hits.log") && "GET".equals(ex.getRequestMethod())) {
                    StringBuilder sb = new StringBuilder();
                    synchronized (trackingHits) { for (String h : trackingHits) sb.append(h).append('\n'); }
                    send(ex, 200, "text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    String query = ex.getRequestURI().getRawQuery();
                    trackingHits.add(LocalDateTime.now() + " " + ex.getRequestMethod() + " " + path + (query != null ? "?" + query : "")
                            + (body.length > 0 ? " " + new String(body, StandardCharsets.UTF_8) : ""));
                    send(ex, 204, "text/plain", new byte[0]);
                }
                return;
            }
            if ("POST".equals(ex.getRequestMethod()) && (path.equals("/gate") || path.startsWith("/gate/") || path.startsWith("/hci"))) {
                String reply = Json.write(answer(new String(body, StandardCharsets.UTF_8)));
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            File f = new File(filesDir, path.replace("..", "")).getCanonicalFile();
            if (f.isDirectory()) f = new File(f, "index.html");
            if (f.getPath().startsWith(filesDir.getCanonicalPath()) && f.isFile()) {
                send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".xml")) return "text/xml";
        if (name.endsWith(".zip")) return "application/zip";
        return "text/plain; charset=utf-8";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, code == 204 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (code != 204) os.write(data);
        }
    }

    // ------------------------------------------------------------------ service methods

    /** Answers a whole request: one result frame per request frame. */
    @SuppressWarnings("unchecked")
    Map<String, Object> answer(String json) {
        Map<String, Object> result = new LinkedHashMap<>();
        Map<String, Object> request;
        try {
            request = (Map<String, Object>) Json.parse(json);
        } catch (RuntimeException e) {
            result.put("err", "PARAMETER");
            result.put("errTxt", "request is no JSON object: " + e.getMessage());
            return result;
        }
        result.put("ver", request.get("ver"));
        result.put("lang", request.get("lang"));
        List<Object> frames = new ArrayList<>();
        result.put("svcResL", frames);
        List<Object> reqs = (List<Object>) request.get("svcReqL");
        if (reqs == null || reqs.isEmpty()) {
            result.put("err", "PARAMETER");
            result.put("errTxt", "svcReqL missing or empty");
            return result;
        }
        result.put("err", "OK");
        for (Object o : reqs) {
            Map<String, Object> frame = (Map<String, Object>) o;
            String meth = str(frame.get("meth"));
            Map<String, Object> req = frame.get("req") instanceof Map ? (Map<String, Object>) frame.get("req") : new LinkedHashMap<>();
            Map<String, Object> resFrame = new LinkedHashMap<>();
            resFrame.put("meth", meth);
            if (frame.get("id") != null) resFrame.put("id", frame.get("id"));
            try {
                Object res = service(meth, req);
                resFrame.put("err", "OK");
                resFrame.put("res", res);
            } catch (ServiceError e) {
                resFrame.put("err", e.code);
                resFrame.put("errTxt", e.getMessage());
            } catch (RuntimeException e) {
                resFrame.put("err", "FAIL");
                resFrame.put("errTxt", String.valueOf(e));
            }
            frames.add(resFrame);
        }
        return result;
    }

    static final class ServiceError extends RuntimeException {
        final String code;
        ServiceError(String code, String text) { super(text); this.code = code; }
    }

    Object service(String meth, Map<String, Object> req) {
        if (meth == null) throw new ServiceError("PARAMETER", "meth missing");
        switch (meth) {
            case "TRIP_SEARCH": return tripSearch(req, null);
            case "SEARCH_ON_TRIP": return searchOnTrip(req);
            case "RECONSTRUCTION": return reconstruction(req);
            case "STATION_BOARD": return stationBoard(req);
            case "JOURNEY_DETAILS": return journeyDetails(req);
            case "JOURNEY_MATCH": return journeyMatch(req);
            case "JOURNEY_GEO_POS": return journeyGeoPos(req);
            case "LOC_MATCH": return locMatch(req);
            case "LOC_GEO_POS": return locGeoPos(req);
            case "LOC_DETAILS": return locDetails(req);
            case "LOC_GRAPH": return locGraph(req);
            case "LINE_DETAILS": return lineDetails(req);
            case "GIS_ROUTE": return gisRoute(req);
            case "SERVER_INFO": return serverInfo(req);
            case "EVENT_SEARCH":
            case "EVENT_LOC_GEO_POS": return eventSearch(req);
            case "SUBSCR_USER_CREATE": return userCreate(req);
            case "SUBSCR_USER_UPDATE": return userUpdate(req);
            case "SUBSCR_CREATE": return subscrCreate(req);
            case "SUBSCR_DELETE": return subscrDelete(req);
            case "SUBSCR_SEARCH": return subscrSearch(req);
            case "SUBSCR_DETAILS": return subscrDetails(req);
            default: throw new ServiceError("PARAMETER", "unknown service method " + meth);
        }
    }

    /** Collects the common lists (locations, products, icons) of one result. */
    final class Common {
        final List<Object> locL = new ArrayList<>(), prodL = new ArrayList<>(), icoL = new ArrayList<>(), evtL = new ArrayList<>(), polyL = new ArrayList<>();
        final List<Object> himL = new ArrayList<>(), lDrawStyleL = new ArrayList<>();
        final Map<String, Integer> locX = new HashMap<>(), prodX = new HashMap<>(), icoX = new HashMap<>(), himX = new HashMap<>(), styleX = new HashMap<>();

        int loc(Station s) {
            return locX.computeIfAbsent(s.extId, k -> { locL.add(location(s)); return locL.size() - 1; });
        }

        int prod(Line l) {
            return prodX.computeIfAbsent(l.id, k -> {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("pid", l.id);
                p.put("name", l.name());
                p.put("nameS", l.number);
                p.put("number", l.number);
                p.put("cls", l.cls);
                p.put("icoX", ico(l));
                p.put("msgL", msgL(l, -1));
                p.put("prodCtx", map("name", l.name(), "num", l.number, "line", l.number, "lineId", l.id, "catOut", l.category));
                prodL.add(p);
                return prodL.size() - 1;
            });
        }

        int ico(Line l) {
            return icoX.computeIfAbsent(l.id, k -> {
                icoL.add(map("res", "prod_" + l.category.toLowerCase(Locale.ROOT), "txt", l.category,
                        "bg", colour(l.background), "fg", colour(l.foreground)));
                return icoL.size() - 1;
            });
        }

        /** The draw style of the line on maps: a solid line in its colour, with its icon at both ends. */
        int style(Line l) {
            return styleX.computeIfAbsent(l.id, k -> {
                lDrawStyleL.add(map("type", "SOLID", "bg", colour(l.background), "sIcoX", ico(l), "eIcoX", ico(l)));
                return lDrawStyleL.size() - 1;
            });
        }

        /** The line's messages (HIM, tagged for the journey and line screens), and those of its trip leaving at tripStart; null without any. */
        List<Object> msgL(Line l, int tripStart) {
            List<Object> msgL = new ArrayList<>();
            for (Message m : l.messages) {
                if (m.tripStart >= 0 && m.tripStart != tripStart) continue;
                int x = himX.computeIfAbsent(m.id, k -> {
                    himL.add(map("hid", m.id, "head", m.head, "text", m.text, "prio", 50));
                    return himL.size() - 1;
                });
                msgL.add(map("type", "HIM", "himX", x, "tagL", List.of("RES_JNY_DTL")));
            }
            return msgL.isEmpty() ? null : msgL;
        }

        /** A polyline through the stations (GPA encoded, latitude first, 5 decimals); returns its polyG. */
        Map<String, Object> poly(List<Station> through) {
            StringBuilder enc = new StringBuilder();
            int lastLat = 0, lastLon = 0;
            for (Station st : through) {
                int lat = Math.round(st.y / 10f), lon = Math.round(st.x / 10f);
                encode(enc, lat - lastLat);
                encode(enc, lon - lastLon);
                lastLat = lat;
                lastLon = lon;
            }
            polyL.add(map("crdEncYX", enc.toString()));
            return map("polyXL", List.of(polyL.size() - 1));
        }

        Map<String, Object> json() {
            return map("locL", locL, "prodL", prodL, "icoL", icoL, "evtL", evtL, "polyL", polyL, "himL", himL, "lDrawStyleL", lDrawStyleL);
        }
    }

    /** An icon colour from RRGGBB; null for none. */
    static Map<String, Object> colour(String hex) {
        return hex == null ? null : map("r", Integer.parseInt(hex.substring(0, 2), 16), "g", Integer.parseInt(hex.substring(2, 4), 16),
                "b", Integer.parseInt(hex.substring(4, 6), 16));
    }

    static void encode(StringBuilder out, int value) {
        int v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    Map<String, Object> location(Station s) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("lid", "A=1@O=" + s.name + "@X=" + s.x + "@Y=" + s.y + "@L=" + s.extId + "@");
        l.put("type", "S");
        l.put("name", s.name);
        l.put("extId", s.extId);
        l.put("crd", map("x", s.x, "y", s.y));
        int cls = 0;
        for (Run r : runs) if (r.stations.contains(s)) cls |= r.line.cls;
        l.put("pCls", cls);
        return l;
    }

    /** The station a request location names: by extId, by L=... of its lid, by name, or nearest to its coordinate. */
    @SuppressWarnings("unchecked")
    Station station(Object o) {
        if (!(o instanceof Map)) return null;
        Map<String, Object> loc = (Map<String, Object>) o;
        String extId = str(loc.get("extId"));
        if (extId != null && stations.containsKey(extId)) return stations.get(extId);
        String lid = str(loc.get("lid"));
        if (lid != null) {
            for (String part : lid.split("@")) {
                if (part.startsWith("L=") && stations.containsKey(part.substring(2))) return stations.get(part.substring(2));
            }
        }
        String name = str(loc.get("name"));
        if (name != null) {
            for (Station s : stations.values()) if (s.name.equalsIgnoreCase(name.trim())) return s;
        }
        Object crd = loc.get("crd");
        if (crd instanceof Map) {
            int x = num(((Map<String, Object>) crd).get("x"), 0), y = num(((Map<String, Object>) crd).get("y"), 0);
            Station best = null;
            for (Station s : stations.values()) if (best == null || distance(s, x, y) < distance(best, x, y)) best = s;
            return best;
        }
        return null;
    }

    static double distance(Station s, int x, int y) {
        double dy = (s.y - y) / 1e6 * 111195;
        double dx = (s.x - x) / 1e6 * 111195 * Math.cos(Math.toRadians(y / 1e6));
        return Math.sqrt(dx * dx + dy * dy);
    }

    static String time(int minutes) {
        int day = minutes / 1440, m = minutes % 1440;
        String t = String.format(Locale.ROOT, "%02d%02d00", m / 60, m % 60);
        return day > 0 ? String.format(Locale.ROOT, "%02d", day) + t : t;
    }

    static int parseTime(String t, int def) {
        if (t == null || t.length() < 4) return def;
        int day = 0;
        if (t.length() == 8) { day = Integer.parseInt(t.substring(0, 2)); t = t.substring(2); }
        return day * 1440 + Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(2, 4));
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    static int now() {
        LocalDateTime n = LocalDateTime.now();
        return n.getHour() * 60 + n.getMinute();
    }

    /** Product filter of a request: a bit string ('1' at index i allows class 1 << i) or a decimal mask. */
    @SuppressWarnings("unchecked")
    static int productMask(Object filters) {
        int mask = -1;
        if (filters instanceof List) {
            for (Object o : (List<Object>) filters) {
                Map<String, Object> f = (Map<String, Object>) o;
                if (!"PROD".equals(f.get("type"))) continue;
                String v = str(f.get("value"));
                if (v == null || v.isEmpty()) continue;
                int m = 0;
                if (v.length() > 1 && v.matches("[01]+")) {
                    for (int i = 0; i < v.length(); i++) if (v.charAt(i) == '1') m |= 1 << i;
                } else {
                    m = Integer.parseInt(v);
                }
                mask = "EXC".equals(f.get("mode")) ? mask & ~m : mask & m;
            }
        }
        return mask;
    }

    Map<String, Object> stop(Common c, StopTime st, int idx, boolean arrival, boolean departure) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("locX", c.loc(st.station));
        s.put("idx", idx);
        if (arrival && st.arr >= 0) {
            s.put("aTimeS", time(st.arr));
            if (st.platform != null) s.put("aPltfS", map("type", "PL", "txt", st.platform));
        }
        if (departure && st.dep >= 0) {
            s.put("dTimeS", time(st.dep));
            if (st.platform != null) s.put("dPltfS", map("type", "PL", "txt", st.platform));
        }
        return s;
    }

    Map<String, Object> journey(Common c, Trip t, int from, int to) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("jid", t.jid());
        j.put("date", t.date);
        j.put("prodX", c.prod(t.line));
        j.put("dirTxt", t.direction);
        j.put("resLDrawStyleX", c.style(t.line));
        j.put("sumLDrawStyleX", c.style(t.line));
        List<Object> stopL = new ArrayList<>();
        for (int i = from; i <= to; i++) stopL.add(stop(c, t.stops.get(i), i, true, true));
        j.put("stopL", stopL);
        List<Station> through = new ArrayList<>();
        for (int i = from; i <= to; i++) through.add(t.stops.get(i).station);
        j.put("polyG", c.poly(through));
        j.put("msgL", c.msgL(t.line, t.stops.get(0).dep));
        j.put("proc", 0);
        j.put("procRT", -1);
        return j;
    }

    // ---- trip search

    /** One section of a found connection: a trip ridden from stop index from to stop index to. */
    static final class Leg {
        Trip trip; int from; int to;
        Leg(Trip trip, int from, int to) { this.trip = trip; this.from = from; this.to = to; }
        int dep() { return trip.stops.get(from).dep; }
        int arr() { return trip.stops.get(to).arr; }
    }

    static int depOf(List<Leg> c) { return c.get(0).dep(); }
    static int arrOf(List<Leg> c) { return c.get(c.size() - 1).arr(); }

    /** Direct connections and connections with one change from a to b on the given day. */
    List<List<Leg>> connections(String date, Station a, Station b, int maxChg, int minChange, Object filters) {
        int mask = productMask(filters);
        List<Trip> trips = new ArrayList<>();
        for (Trip t : trips(date)) if ((t.line.cls & mask) != 0 && usesLine(filters, t.line)) trips.add(t);
        List<List<Leg>> found = new ArrayList<>();
        for (Trip t : trips) {
            for (int i = 0; i < t.stops.size(); i++) {
                if (t.stops.get(i).station != a || t.stops.get(i).dep < 0) continue;
                for (int j = i + 1; j < t.stops.size(); j++) {
                    StopTime sj = t.stops.get(j);
                    if (sj.station == b && sj.arr >= 0) found.add(List.of(new Leg(t, i, j)));
                    if (maxChg == 0 || sj.station == b || sj.arr < 0) continue;
                    // one change at sj.station: the earliest onward trip reaching b
                    Leg best = null;
                    for (Trip u : trips) {
                        if (u.runId.equals(t.runId) || u.line == t.line && u.direction.equals(t.direction)) continue;
                        for (int m = 0; m < u.stops.size(); m++) {
                            StopTime sm = u.stops.get(m);
                            if (sm.station != sj.station || sm.dep < sj.arr + minChange) continue;
                            for (int n = m + 1; n < u.stops.size(); n++) {
                                if (u.stops.get(n).station == b && u.stops.get(n).arr >= 0
                                        && (best == null || u.stops.get(n).arr < best.arr())) best = new Leg(u, m, n);
                            }
                        }
                    }
                    if (best != null) found.add(List.of(new Leg(t, i, j), best));
                }
            }
        }
        return fastest(found);
    }

    /** Drops connections that leave no later and arrive no earlier than another one with fewer or equal changes; sorted by departure. */
    static List<List<Leg>> fastest(List<List<Leg>> found) {
        List<List<Leg>> kept = new ArrayList<>();
        for (List<Leg> c : found) {
            boolean dominated = false;
            for (List<Leg> d : found) {
                if (d == c) continue;
                boolean better = depOf(d) >= depOf(c) && arrOf(d) <= arrOf(c) && d.size() <= c.size();
                boolean strictly = depOf(d) > depOf(c) || arrOf(d) < arrOf(c) || d.size() < c.size();
                if (better && (strictly || found.indexOf(d) < found.indexOf(c))) { dominated = true; break; }
            }
            if (!dominated) kept.add(c);
        }
        kept.sort(Comparator.comparingInt(TimetableServer::depOf).thenComparingInt(TimetableServer::arrOf));
        return kept;
    }

    /**
     * Each connection of first, followed by the earliest arriving one of then that leaves the via a stay of at least
     * stay minutes later (at least minChange for a change); with no stay, riding on in the same trip passes the via.
     */
    static List<List<Leg>> join(List<List<Leg>> first, List<List<Leg>> then, int stay, int minChange) {
        List<List<Leg>> found = new ArrayList<>();
        for (List<Leg> c : first) {
            Leg last = c.get(c.size() - 1);
            List<Leg> best = null;
            boolean through = false;
            for (List<Leg> d : then) {
                boolean on = stay == 0 && d.get(0).trip.jid().equals(last.trip.jid()) && d.get(0).from == last.to;
                if ((on || depOf(d) >= arrOf(c) + Math.max(stay, minChange)) && (best == null || arrOf(d) < arrOf(best))) {
                    best = d;
                    through = on;
                }
            }
            if (best == null) continue;
            List<Leg> legs = new ArrayList<>(c);
            if (through) legs.set(legs.size() - 1, new Leg(last.trip, last.from, best.get(0).to));
            legs.addAll(best.subList(through ? 1 : 0, best.size()));
            found.add(legs);
        }
        return fastest(found);
    }

    /** Line filters of a request (type LINE, lines separated by ","): INC allows only the lines named, EXC none of them. */
    @SuppressWarnings("unchecked")
    static boolean usesLine(Object filters, Line line) {
        if (!(filters instanceof List)) return true;
        for (Object o : (List<Object>) filters) {
            Map<String, Object> f = (Map<String, Object>) o;
            if (!"LINE".equals(f.get("type")) || str(f.get("value")) == null) continue;
            boolean named = false;
            for (String v : str(f.get("value")).split(",")) {
                named |= v.trim().equalsIgnoreCase(line.id) || v.trim().equalsIgnoreCase(line.name());
            }
            if (named == "EXC".equals(f.get("mode"))) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> tripSearch(Map<String, Object> req, Station fromOverride) {
        Station a = fromOverride != null ? fromOverride : station(first(req.get("depLocL")));
        Station b = station(first(req.get("arrLocL")));
        if (a == null || b == null) throw new ServiceError("LOCATION", "departure or arrival location unknown");
        String date = str(req.get("outDate")) != null ? str(req.get("outDate")) : today();
        int t = parseTime(str(req.get("outTime")), now());
        boolean forward = !Boolean.FALSE.equals(req.get("outFrwd"));
        String ctx = str(req.get("ctxScr"));
        if (ctx != null) {
            // scroll context written by this server: <F|B>:<date>:<minutes>
            String[] p = ctx.split(":");
            forward = "F".equals(p[0]);
            date = p[1];
            t = Integer.parseInt(p[2]);
        }
        int count = num(req.get(forward ? "numF" : "numB"), 0) > 0 ? num(req.get(forward ? "numF" : "numB"), 0) : 5;
        int maxChg = num(req.get("maxChg"), 1);
        int minChange = Math.max(num(req.get("minChgTime"), 0), 2);
        // through each via in turn: a via's connections leave it no earlier than its stay ("min") after the arrival there
        List<Station> points = new ArrayList<>(List.of(a));
        List<Integer> stays = new ArrayList<>();
        if (req.get("viaLocL") instanceof List) {
            for (Object v : (List<Object>) req.get("viaLocL")) {
                Station via = station(((Map<String, Object>) v).get("loc"));
                if (via == null) throw new ServiceError("LOCATION", "via location unknown");
                points.add(via);
                stays.add(num(((Map<String, Object>) v).get("min"), 0));
            }
        }
        points.add(b);
        // a search that runs out of trips on its day goes on with the next day (searching back: the day before), for up to a week
        List<List<Leg>> chosen = new ArrayList<>();
        LocalDate day = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE);
        for (int d = 0; d < 7 && chosen.size() < count; d++, day = forward ? day.plusDays(1) : day.minusDays(1)) {
            List<List<Leg>> all = null;
            for (int k = 0; k + 1 < points.size(); k++) {
                List<List<Leg>> part = connections(day.format(DateTimeFormatter.BASIC_ISO_DATE), points.get(k), points.get(k + 1), maxChg, minChange, req.get("jnyFltrL"));
                all = all == null ? part : join(all, part, stays.get(k - 1), minChange);
            }
            if (forward) {
                for (List<Leg> c : all) if ((d > 0 || depOf(c) >= t) && chosen.size() < count) chosen.add(c);
            } else {
                List<List<Leg>> before = new ArrayList<>();
                for (List<Leg> c : all) if (d > 0 || arrOf(c) <= t) before.add(c);
                chosen.addAll(0, before.subList(Math.max(0, before.size() - (count - chosen.size())), before.size()));
            }
        }
        Common c = new Common();
        List<Object> outConL = new ArrayList<>();
        boolean tariff = Boolean.TRUE.equals(req.get("getTariff"));
        for (int i = 0; i < chosen.size(); i++) outConL.add(connection(c, chosen.get(i), "C-" + i, tariff));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", c.json());
        res.put("outConL", outConL);
        res.put("fpB", periodStart);
        res.put("fpE", periodEnd);
        if (!chosen.isEmpty()) {
            List<Leg> last = chosen.get(chosen.size() - 1);
            res.put("outCtxScrF", "F:" + last.get(0).trip.date + ":" + (depOf(last) + 1));
            res.put("outCtxScrB", "B:" + chosen.get(0).get(0).trip.date + ":" + (arrOf(chosen.get(0)) - 1));
        }
        res.put("sotCtxt", map("calcDate", date, "calcTime", time(t)));
        return res;
    }

    Map<String, Object> connection(Common c, List<Leg> legs, String cid, boolean tariff) {
        Map<String, Object> con = new LinkedHashMap<>();
        Trip first = legs.get(0).trip;
        con.put("cid", cid);
        con.put("date", first.date);
        int dur = arrOf(legs) - depOf(legs);
        con.put("dur", String.format(Locale.ROOT, "%02d%02d00", dur / 60, dur % 60));
        con.put("chg", legs.size() - 1);
        List<Object> secL = new ArrayList<>();
        StringBuilder recon = new StringBuilder("R");
        for (Leg l : legs) {
            Map<String, Object> sec = new LinkedHashMap<>();
            sec.put("type", "JNY");
            sec.put("dep", stop(c, l.trip.stops.get(l.from), l.from, false, true));
            sec.put("arr", stop(c, l.trip.stops.get(l.to), l.to, true, false));
            Map<String, Object> jny = journey(c, l.trip, l.from, l.to);
            int ride = l.arr() - l.dep();
            jny.put("durS", String.format(Locale.ROOT, "%02d%02d00", ride / 60, ride % 60));
            sec.put("jny", jny);
            secL.add(sec);
            recon.append('~').append(l.trip.jid()).append(',').append(l.from).append(',').append(l.to);
        }
        con.put("secL", secL);
        con.put("recon", map("ctx", recon.toString()));
        con.put("cksum", Integer.toHexString(recon.toString().hashCode()));
        // every leg is a trip of the timetable, so push messages can follow the whole connection
        con.put("conSubscr", "F");
        if (tariff && !fareLevels.isEmpty()) {
            con.put("trfRes", tariff(legs));
            // the overview shows the fares of the single tickets (fare set 0)
            con.put("ovwTrfRefL", List.of(map("type", "FS", "fareSetX", 0)));
        }
        return con;
    }

    // ---- tariff

    /** Kilometres ridden: the straight lines between the stops passed on every leg. */
    static double kilometres(List<Leg> legs) {
        double m = 0;
        for (Leg l : legs) {
            for (int i = l.from; i < l.to; i++) {
                Station a = l.trip.stops.get(i).station, b = l.trip.stops.get(i + 1).station;
                m += distance(a, b.x, b.y);
            }
        }
        return m / 1000;
    }

    /**
     * The tariff of a connection: the fare level (timetable "fare" lines) of the kilometres ridden
     * gives the adult single price P. Single tickets (fare set 0): adult P, child P/2, adult first
     * class 3P/2; day tickets (fare set 1): adult 5P/2, child 5P/4. Each fare has its ticket link
     * (the stand-in's /tickets/ page); the info boxes show both sets, the day ticket box links to
     * its ticket directly.
     */
    Map<String, Object> tariff(List<Leg> legs) {
        double km = kilometres(legs);
        FareLevel level = fareLevels.get(fareLevels.size() - 1);
        for (FareLevel l : fareLevels) {
            if (km <= l.km) { level = l; break; }
        }
        int p = level.price;
        String from = legs.get(0).trip.stops.get(legs.get(0).from).station.extId;
        Leg last = legs.get(legs.size() - 1);
        String to = last.trip.stops.get(last.to).station.extId;
        List<Object> single = List.of(
                fare("Adult", "2nd class", p, "single", "E", "SECOND", from, to),
                fare("Child", "2nd class", p / 2, "single", "K", "SECOND", from, to),
                fare("Adult", "1st class", p * 3 / 2, "single", "E", "FIRST", from, to));
        List<Object> day = List.of(
                fare("Adult", "2nd class", p * 5 / 2, "day", "E", "SECOND", from, to),
                fare("Child", "2nd class", p * 5 / 4, "day", "K", "SECOND", from, to));
        List<Object> fareSetL = List.of(
                map("name", "Single ticket", "desc", level.name + ", valid 90 minutes", "fareL", single),
                map("name", "Day ticket", "desc", level.name + ", valid until the end of the day", "fareL", day));
        List<Object> boxes = List.of(
                map("title", "Single ticket", "subline", level.name, "description", "Valid 90 minutes",
                        "price", price(p), "fareSetRefL", List.of(0)),
                map("title", "Day ticket", "subline", level.name, "description", "Valid until the end of the day",
                        "price", price(p * 5 / 2), "fareSetRefL", List.of(1),
                        "extCont", link("Buy day ticket", ticketUrl("day", "E", "SECOND", from, to))));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("fareSetL", fareSetL);
        res.put("tariffInfoBoxGroupL", List.of(map("caption", "Tickets", "tariffInfoBoxL", boxes)));
        res.put("totalPrice", price(p));
        return res;
    }

    Map<String, Object> fare(String name, String desc, int price, String kind, String traveller, String comfort, String from, String to) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("name", name);
        f.put("desc", desc);
        f.put("isFromPrice", false);
        f.put("price", price(price));
        f.put("buttonText", "Buy ticket");
        f.put("extCont", link(name + ", " + desc, ticketUrl(kind, traveller, comfort, from, to)));
        f.put("filterProps", map("typePersL", List.of(traveller), "classL", List.of(comfort)));
        return f;
    }

    static Map<String, Object> price(int cents) {
        return map("amount", cents, "currency", "EUR");
    }

    static Map<String, Object> link(String text, String url) {
        return map("text", text, "content", map("type", "URL_EXT", "content", url));
    }

    String ticketUrl(String kind, String traveller, String comfort, String from, String to) {
        return "http://localhost:" + getPort() + "/tickets/?fare=" + kind + "&traveller=" + traveller + "&class=" + comfort
                + "&from=" + from + "&to=" + to;
    }

    List<Leg> legsOfContext(String ctx) {
        if (ctx == null || !ctx.startsWith("R~")) throw new ServiceError("H890", "unknown reconstruction context");
        List<Leg> legs = new ArrayList<>();
        for (String part : ctx.substring(2).split("~")) {
            String[] p = part.split(",");
            Trip t = tripByJid(p[0]);
            if (t == null) throw new ServiceError("H890", "journey not found: " + p[0]);
            legs.add(new Leg(t, Integer.parseInt(p[1]), Integer.parseInt(p[2])));
        }
        return legs;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> reconstruction(Map<String, Object> req) {
        Map<String, Object> recon = (Map<String, Object>) first(req.get("outReconL"));
        List<Leg> legs = legsOfContext(recon != null ? str(recon.get("ctx")) : str(req.get("storageId")));
        Common c = new Common();
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", c.json());
        res.put("outConL", List.of(connection(c, legs, "C-0", Boolean.TRUE.equals(req.get("getTariff")))));
        res.put("fpB", periodStart);
        res.put("fpE", periodEnd);
        return res;
    }

    /** Search on trip: stays on the given journey (jid) from the given stop, or on the reconstructed one, and searches on from there. */
    @SuppressWarnings("unchecked")
    Map<String, Object> searchOnTrip(Map<String, Object> req) {
        Map<String, Object> locData = req.get("locData") instanceof Map ? (Map<String, Object>) req.get("locData") : null;
        Station from = locData != null ? station(locData.get("loc")) : null;
        Map<String, Object> copy = new LinkedHashMap<>(req);
        if (locData != null) {
            if (locData.get("date") != null) copy.put("outDate", locData.get("date"));
            if (locData.get("time") != null) copy.put("outTime", locData.get("time"));
        }
        if (from == null) {
            Map<String, Object> recon = (Map<String, Object>) first(req.get("reconL"));
            List<Leg> legs = legsOfContext(recon != null ? str(recon.get("ctx")) : null);
            Leg l = legs.get(0);
            from = l.trip.stops.get(l.from).station;
            copy.put("outDate", l.trip.date);
            copy.put("outTime", time(l.dep()));
        }
        return tripSearch(copy, from);
    }

    // ---- station board, journeys

    @SuppressWarnings("unchecked")
    Map<String, Object> stationBoard(Map<String, Object> req) {
        Station s = station(req.get("stbLoc"));
        if (s == null) throw new ServiceError("LOCATION", "station unknown");
        String type = str(req.get("type")) != null ? str(req.get("type")) : "DEP";
        boolean dep = type.startsWith("DEP");
        String date = str(req.get("date")) != null ? str(req.get("date")) : today();
        // without "time": the board after a journey's arrival (aTimeS) or departure (dTimeS) there
        String time = str(req.get("time")) != null ? str(req.get("time")) : str(req.get("aTimeS")) != null ? str(req.get("aTimeS")) : str(req.get("dTimeS"));
        int t = parseTime(time, now());
        int dur = num(req.get("dur"), 60);
        int max = num(req.get("maxJny"), 40);
        int mask = productMask(req.get("jnyFltrL"));
        Station dir = station(req.get("dirLoc"));
        List<Object[]> hits = new ArrayList<>();
        for (Trip trip : trips(date)) {
            if ((trip.line.cls & mask) == 0) continue;
            for (int i = 0; i < trip.stops.size(); i++) {
                StopTime st = trip.stops.get(i);
                int when = dep ? st.dep : st.arr;
                if (st.station != s || when < 0 || when < t || when > t + dur) continue;
                if (dir != null) {
                    boolean passes = false;
                    for (int k = dep ? i + 1 : 0; k < (dep ? trip.stops.size() : i); k++) passes |= trip.stops.get(k).station == dir;
                    if (!passes) continue;
                }
                hits.add(new Object[]{when, trip, i});
            }
        }
        hits.sort(Comparator.comparingInt(h -> (Integer) h[0]));
        Common c = new Common();
        List<Object> jnyL = new ArrayList<>();
        for (Object[] h : hits.subList(0, Math.min(max, hits.size()))) {
            Trip trip = (Trip) h[1];
            int i = (Integer) h[2];
            Map<String, Object> j = journey(c, trip, 0, trip.stops.size() - 1);
            j.put("stbStop", stop(c, trip.stops.get(i), i, !dep, dep));
            // an arrival board shows where the trip comes from
            if (!dep) j.put("dirTxt", trip.stops.get(0).station.name);
            jnyL.add(j);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", c.json());
        res.put("type", type);
        res.put("jnyL", jnyL);
        res.put("fpB", periodStart);
        res.put("fpE", periodEnd);
        return res;
    }

    Map<String, Object> journeyDetails(Map<String, Object> req) {
        Trip t = tripByJid(str(req.get("jid")));
        if (t == null) throw new ServiceError("H9380", "journey not found");
        Common c = new Common();
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", c.json());
        res.put("journey", journey(c, t, 0, t.stops.size() - 1));
        res.put("fpB", periodStart);
        res.put("fpE", periodEnd);
        return res;
    }

    /** Journeys whose line name or number matches the input, optionally through the station extId (at the given time there). */
    Map<String, Object> journeyMatch(Map<String, Object> req) {
        String input = str(req.get("input")) != null ? str(req.get("input")).trim().toLowerCase(Locale.ROOT) : "";
        String date = str(req.get("date")) != null ? str(req.get("date")) : today();
        int t = parseTime(str(req.get("time")), -1);
        Station at = stations.get(str(req.get("extId")));
        Common c = new Common();
        List<Object> jnyL = new ArrayList<>();
        for (Trip trip : trips(date)) {
            String name = trip.line.name().toLowerCase(Locale.ROOT);
            if (!input.isEmpty() && !name.equals(input) && !trip.line.number.equalsIgnoreCase(input) && !name.replace(" ", "").equals(input.replace(" ", ""))) continue;
            boolean ok = at == null;
            for (StopTime st : trip.stops) {
                if (st.station == at && (t < 0 || st.dep == t || st.arr == t)) ok = true;
            }
            if (!ok || (at == null && t >= 0 && trip.stops.get(trip.stops.size() - 1).arr < t)) continue;
            jnyL.add(journey(c, trip, 0, trip.stops.size() - 1));
        }
        return map("common", c.json(), "jnyL", jnyL);
    }

    /** Journeys on their way at the asked time, with their position between two stops, inside rect or ring. */
    @SuppressWarnings("unchecked")
    Map<String, Object> journeyGeoPos(Map<String, Object> req) {
        String date = str(req.get("date")) != null ? str(req.get("date")) : today();
        int t = parseTime(str(req.get("time")), now());
        int max = num(req.get("maxJny"), 50);
        int mask = productMask(req.get("jnyFltrL"));
        Map<String, Object> rect = (Map<String, Object>) req.get("rect");
        Map<String, Object> ring = (Map<String, Object>) req.get("ring");
        Common c = new Common();
        List<Object> jnyL = new ArrayList<>();
        for (Trip trip : trips(date)) {
            if ((trip.line.cls & mask) == 0 || jnyL.size() >= max) continue;
            for (int i = 0; i + 1 < trip.stops.size(); i++) {
                StopTime a = trip.stops.get(i), b = trip.stops.get(i + 1);
                if (a.dep < 0 || b.arr < 0 || t < a.dep || t > b.arr) continue;
                double f = b.arr == a.dep ? 0 : (t - a.dep) / (double) (b.arr - a.dep);
                int x = (int) Math.round(a.station.x + f * (b.station.x - a.station.x));
                int y = (int) Math.round(a.station.y + f * (b.station.y - a.station.y));
                if (rect != null && !inRect(rect, x, y)) break;
                if (ring != null && ring.get("cCrd") instanceof Map) {
                    Map<String, Object> cc = (Map<String, Object>) ring.get("cCrd");
                    Station probe = new Station();
                    probe.x = x; probe.y = y;
                    int maxDist = num(ring.get("maxDist"), -1);
                    if (maxDist > 0 && distance(probe, num(cc.get("x"), 0), num(cc.get("y"), 0)) > maxDist) break;
                }
                Map<String, Object> j = journey(c, trip, 0, trip.stops.size() - 1);
                j.put("pos", map("x", x, "y", y));
                jnyL.add(j);
                break;
            }
        }
        return map("common", c.json(), "jnyL", jnyL);
    }

    @SuppressWarnings("unchecked")
    static boolean inRect(Map<String, Object> rect, int x, int y) {
        Map<String, Object> ll = (Map<String, Object>) rect.get("llCrd"), ur = (Map<String, Object>) rect.get("urCrd");
        return ll == null || ur == null || x >= num(ll.get("x"), 0) && x <= num(ur.get("x"), 0) && y >= num(ll.get("y"), 0) && y <= num(ur.get("y"), 0);
    }

    // ---- locations, lines

    /** Stations whose name starts with (first) or contains the input, "?" and "*" allowed at the end. */
    @SuppressWarnings("unchecked")
    Map<String, Object> locMatch(Map<String, Object> req) {
        Map<String, Object> input = req.get("input") instanceof Map ? (Map<String, Object>) req.get("input") : req;
        Map<String, Object> loc = input.get("loc") instanceof Map ? (Map<String, Object>) input.get("loc") : input;
        String name = str(loc.get("name"));
        if (name == null) throw new ServiceError("PARAMETER", "input name missing");
        String q = name.replaceAll("[?*]+$", "").trim().toLowerCase(Locale.ROOT);
        int max = num(input.get("maxLoc"), 10);
        List<Station> starts = new ArrayList<>(), contains = new ArrayList<>();
        for (Station s : stations.values()) {
            String n = s.name.toLowerCase(Locale.ROOT);
            if (n.startsWith(q)) starts.add(s);
            else if (n.contains(q)) contains.add(s);
        }
        starts.addAll(contains);
        Common c = new Common();
        List<Object> locL = new ArrayList<>();
        for (Station s : starts.subList(0, Math.min(max, starts.size()))) locL.add(location(s));
        return map("common", c.json(), "match", map("locL", locL));
    }

    /** Stations around a coordinate (ring: cCrd, maxDist in metres), nearest first. */
    @SuppressWarnings("unchecked")
    Map<String, Object> locGeoPos(Map<String, Object> req) {
        Map<String, Object> ring = req.get("ring") instanceof Map ? (Map<String, Object>) req.get("ring") : null;
        if (ring == null || !(ring.get("cCrd") instanceof Map)) throw new ServiceError("PARAMETER", "ring missing");
        Map<String, Object> cc = (Map<String, Object>) ring.get("cCrd");
        int x = num(cc.get("x"), 0), y = num(cc.get("y"), 0);
        int maxDist = num(ring.get("maxDist"), 1000);
        int max = num(req.get("maxLoc"), 10);
        List<Station> near = new ArrayList<>();
        for (Station s : stations.values()) if (maxDist < 0 || distance(s, x, y) <= maxDist) near.add(s);
        near.sort(Comparator.comparingDouble(s -> distance(s, x, y)));
        List<Object> locL = new ArrayList<>();
        for (Station s : near.subList(0, Math.min(max, near.size()))) {
            Map<String, Object> l = location(s);
            l.put("dist", (int) Math.round(distance(s, x, y)));
            locL.add(l);
        }
        return map("common", new Common().json(), "locL", locL);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> locDetails(Map<String, Object> req) {
        List<Object> locL = new ArrayList<>();
        Common c = new Common();
        if (req.get("locL") instanceof List) {
            for (Object o : (List<Object>) req.get("locL")) {
                Station s = station(o);
                if (s == null) continue;
                // the lines stopping there
                List<Integer> pRefL = new ArrayList<>();
                for (Run r : runs) {
                    if (r.stations.contains(s) && !pRefL.contains(c.prod(r.line))) pRefL.add(c.prod(r.line));
                }
                Map<String, Object> l = location(s);
                l.put("pRefL", pRefL);
                // the tariff of the station: its single and day ticket links
                l.put("trfRes", map("extCont", link("Tickets from " + s.name, ticketUrl("single", "E", "SECOND", s.extId, "")),
                        "extContActionBar", link("Day tickets from " + s.name, ticketUrl("day", "E", "SECOND", s.extId, ""))));
                locL.add(l);
            }
        }
        if (locL.isEmpty()) throw new ServiceError("LOCATION", "location unknown");
        return map("common", c.json(), "locL", locL);
    }

    /** The stations reached from the asked ones by the lines passing there (lines filtered by the product filter). */
    @SuppressWarnings("unchecked")
    Map<String, Object> locGraph(Map<String, Object> req) {
        int mask = productMask(req.get("jnyFltrL"));
        Common c = new Common();
        List<Object> locXL = new ArrayList<>();
        if (req.get("locL") instanceof List) {
            for (Object o : (List<Object>) req.get("locL")) {
                Station s = station(o);
                if (s == null) continue;
                for (Run r : runs) {
                    if ((r.line.cls & mask) == 0 || !r.stations.contains(s)) continue;
                    c.prod(r.line);
                    for (Station t : r.stations) {
                        int x = c.loc(t);
                        if (!locXL.contains(x)) locXL.add(x);
                    }
                }
            }
        }
        return map("common", c.json(), "locXL", locXL);
    }

    Map<String, Object> lineDetails(Map<String, Object> req) {
        String id = str(req.get("lineId")) != null ? str(req.get("lineId")) : str(req.get("pid"));
        Line line = lines.get(id);
        if (line == null) {
            for (Line l : lines.values()) if (l.name().equalsIgnoreCase(String.valueOf(id))) line = l;
        }
        if (line == null) throw new ServiceError("PARAMETER", "line unknown");
        String date = str(req.get("date")) != null ? str(req.get("date")) : today();
        Common c = new Common();
        List<Object> jnyL = new ArrayList<>();
        List<Object> jnyXL = new ArrayList<>();
        for (Trip t : trips(date)) {
            if (t.line != line) continue;
            jnyXL.add(jnyL.size());
            jnyL.add(journey(c, t, 0, t.stops.size() - 1));
        }
        return map("common", c.json(), "line", map("lineId", line.id, "prodX", c.prod(line), "jnyXL", jnyXL), "jnyL", jnyL);
    }

    /** A walk between two coordinates of the GIS context "G:x1:y1:x2:y2" (straight line, 4.5 km/h). */
    Map<String, Object> gisRoute(Map<String, Object> req) {
        String ctx = str(req.get("gisCtx"));
        if (ctx == null || !ctx.startsWith("G:")) throw new ServiceError("PARAMETER", "unknown GIS context");
        String[] p = ctx.split(":");
        Station a = new Station();
        a.x = Integer.parseInt(p[1]); a.y = Integer.parseInt(p[2]);
        int dist = (int) Math.round(distance(a, Integer.parseInt(p[3]), Integer.parseInt(p[4])));
        int min = (int) Math.ceil(dist / 75.0);
        return map("common", new Common().json(), "gis", map("ctx", ctx, "dist", dist,
                "durS", String.format(Locale.ROOT, "%02d%02d00", min / 60, min % 60)));
    }

    Map<String, Object> serverInfo(Map<String, Object> req) {
        LocalDateTime n = LocalDateTime.now();
        List<Object> props = new ArrayList<>();
        props.add(map("key", "STATIONS", "value", String.valueOf(stations.size())));
        props.add(map("key", "LINES", "value", String.valueOf(lines.size())));
        List<Object> regionL = null;
        if (Boolean.TRUE.equals(req.get("getRegions"))) {
            regionL = new ArrayList<>();
            for (Region r : regions) regionL.add(map("id", r.id, "name", r.name));
        }
        return map("sD", n.format(DateTimeFormatter.BASIC_ISO_DATE), "sT", n.format(DateTimeFormatter.ofPattern("HHmmss")),
                "fpB", periodStart, "fpE", periodEnd, "propertyL", props, "regionL", regionL);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> eventSearch(Map<String, Object> req) {
        String date = str(req.get("date"));
        Map<String, Object> rect = req.get("rect") instanceof Map ? (Map<String, Object>) req.get("rect") : null;
        Common c = new Common();
        List<Object> evtLocL = new ArrayList<>();
        for (Event e : events) {
            if (date != null && !date.equals(e.date)) continue;
            if (rect != null && !inRect(rect, e.station.x, e.station.y)) continue;
            // the event's page: the stand-in's web page with the event named
            c.evtL.add(map("name", e.name, "groupid", e.group, "webview", "http://localhost:" + getPort() + "/web/?event="
                    + java.net.URLEncoder.encode(e.name, StandardCharsets.UTF_8)));
            evtLocL.add(map("eventX", c.evtL.size() - 1, "locX", c.loc(e.station), "date", e.date, "time", time(e.time)));
        }
        return map("common", c.json(), "evtLocL", evtLocL);
    }

    // ---- push users and subscriptions (in memory)

    synchronized Map<String, Object> userCreate(Map<String, Object> req) {
        String id = "U" + nextUser.getAndIncrement();
        subscriptions.put(id, new LinkedHashMap<>());
        return map("userId", id);
    }

    synchronized Map<String, Object> userUpdate(Map<String, Object> req) {
        String id = str(req.get("userId"));
        if (id == null || !subscriptions.containsKey(id)) throw new ServiceError("PARAMETER", "user unknown");
        return map("userId", id);
    }

    synchronized Map<Integer, Map<String, Object>> user(Map<String, Object> req) {
        Map<Integer, Map<String, Object>> subs = subscriptions.get(str(req.get("userId")));
        if (subs == null) throw new ServiceError("PARAMETER", "user unknown");
        return subs;
    }

    /** Stores the subscription as sent (conSubscr, jnySubscr, intvlSubscr, rssSubscr or statSubscr) under a new id. */
    synchronized Map<String, Object> subscrCreate(Map<String, Object> req) {
        Map<Integer, Map<String, Object>> subs = user(req);
        int id = num(req.get("subscrId"), 0) > 0 && subs.containsKey(num(req.get("subscrId"), 0)) ? num(req.get("subscrId"), 0) : nextSubscription.getAndIncrement();
        Map<String, Object> copy = new LinkedHashMap<>(req);
        copy.put("subscrId", id);
        subs.put(id, copy);
        return map("subscrId", id);
    }

    synchronized Map<String, Object> subscrDelete(Map<String, Object> req) {
        Map<Integer, Map<String, Object>> subs = user(req);
        int id = num(req.get("subscrId"), -1);
        if (subs.remove(id) == null) throw new ServiceError("PARAMETER", "subscription unknown");
        return map("subscrId", id);
    }

    synchronized Map<String, Object> subscrSearch(Map<String, Object> req) {
        Map<String, List<Object>> lists = new LinkedHashMap<>();
        for (String k : new String[]{"conSubscrL", "intvlSubscrL", "jnySubscrL", "rssSubscrL", "statSubscrL"}) lists.put(k, new ArrayList<>());
        for (Map<String, Object> s : user(req).values()) {
            String kind = s.containsKey("jnySubscr") ? "jnySubscrL" : s.containsKey("intvlSubscr") ? "intvlSubscrL"
                    : s.containsKey("rssSubscr") ? "rssSubscrL" : s.containsKey("statSubscr") ? "statSubscrL" : "conSubscrL";
            lists.get(kind).add(map("subscrId", s.get("subscrId")));
        }
        return new LinkedHashMap<>(lists);
    }

    synchronized Map<String, Object> subscrDetails(Map<String, Object> req) {
        Map<String, Object> s = user(req).get(num(req.get("subscrId"), -1));
        if (s == null) throw new ServiceError("PARAMETER", "subscription unknown");
        // The stored subscription as sent, with its status (ACTIVE unless sent otherwise) and events
        Map<String, Object> details = new LinkedHashMap<>(s);
        details.remove("userId");
        details.putIfAbsent("status", "ACTIVE");
        details.put("eventHistory", map("rtEvents", new ArrayList<>()));
        return map("details", details);
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Object first(Object list) {
        return list instanceof List && !((List<?>) list).isEmpty() ? ((List<?>) list).get(0) : null;
    }

    static String str(Object o) {
        return o == null ? null : o instanceof Double && (Double) o == Math.rint((Double) o) ? String.valueOf(((Double) o).longValue()) : o.toString();
    }

    static int num(Object o, int def) {
        if (o instanceof Number) return ((Number) o).intValue();
        if (o instanceof String) {
            try { return Integer.parseInt((String) o); } catch (NumberFormatException e) { return def; }
        }
        return def;
    }

    /** A small JSON reader and writer (objects become LinkedHashMap, arrays ArrayList, numbers Double). */
    static final class Json {
        final String s; int i;

        Json(String s) { this.s = s; }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw new IllegalArgumentException("trailing text at " + j.i);
            return v;
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            char ch = s.charAt(i);
            if (ch == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (ch == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (ch == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("unexpected '" + ch + "' at " + i);
            return Double.parseDouble(s.substring(start, i));
        }

        void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected '" + c + "' at " + i);
            i++;
        }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
            i++;
            return b.toString();
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(b, o);
            return b.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(StringBuilder b, Object o) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean firstEntry = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    if (e.getValue() == null) continue;
                    if (!firstEntry) b.append(',');
                    firstEntry = false;
                    quote(b, e.getKey());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                for (int k = 0; k < ((List<Object>) o).size(); k++) {
                    if (k > 0) b.append(',');
                    write(b, ((List<Object>) o).get(k));
                }
                b.append(']');
            } else if (o instanceof Double) {
                double d = (Double) o;
                b.append(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else {
                quote(b, o.toString());
            }
        }

        static void quote(StringBuilder b, String v) {
            b.append('"');
            for (char c : v.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
