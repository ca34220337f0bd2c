package host;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's railway service (RailApiClient's actions) and for the timetable download host
 * https://railsync.example, which can't be had. Runs on 127.0.0.1 and answers by computing from a small
 * made-up data set: the timetable of timetable/timetable.sql + update.sql and the bookings, classes, quotas
 * and cancellations of railserver.sql, loaded into an in-memory SQLite database. The download host is an
 * HTTPS server with its own certificate (made with keytool) behind a CONNECT proxy; start() points the
 * app's settings (system properties) at all of it.
 */
public class RailServer {
    public static final String KEY = "local-key";
    public static final String SALT = "local-salt";
    public static final String TESTIMONY = "local-testimony";
    private static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    private static final String NET_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ";
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm", Locale.UK);

    /** Answers an action: the request body and headers give the body of a 200 answer (an HttpError otherwise). */
    private interface Action {
        Object answer(String body, HttpExchange exchange) throws Exception;
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An answer already in its final form, written as it is. */
    private static class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    private final SQLiteDatabase db;
    private final File syncFolder;
    private final Set<Socket> tunnels = ConcurrentHashMap.newKeySet();
    private final HttpServer api;
    private final HttpsServer download;
    private final ServerSocket proxy;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Long> reportedDelays = new ConcurrentHashMap<>();
    private final Map<String, Date> reportTimes = new ConcurrentHashMap<>();
    private final Gson netGson = new GsonBuilder().setDateFormat(NET_DATE).create();
    private final Gson plainGson = new Gson();
    private long lastUserId;

    /** Starts the server with the newer timetable of target/railsync (timetable/build.sh) for download. */
    public static RailServer start() throws Exception {
        return start(new File("target/railsync"));
    }

    /** Starts the server offering the timetable files of syncFolder for download, and sets the app's settings. */
    public static RailServer start(File syncFolder) throws Exception {
        RailServer server = new RailServer(syncFolder);
        System.setProperty("railapi.url", "http://127.0.0.1:" + server.api.getAddress().getPort() + "/api/");
        System.setProperty("railapi.key", KEY);
        System.setProperty("railapi.salt", SALT);
        System.setProperty("railapi.testimony", TESTIMONY);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxy.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEY);
        return server;
    }

    private RailServer(File syncFolder) throws Exception {
        this.syncFolder = syncFolder;
        db = SQLiteDatabase.create(null);
        db.execSQL("ATTACH DATABASE ':memory:' AS helper");
        for (String file : new String[]{"timetable/timetable.sql", "timetable/update.sql", "stubs/host/host/railserver.sql"}) {
            for (String statement : new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8).split(";\\s*\\n")) {
                if (!statement.replaceAll("(?m)^\\s*--.*$", "").trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        }
        lastUserId = 1000;
        registerActions();
        api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/api/", this::handleAction);
        api.start();
        download = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        download.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        download.createContext("/timetable/", this::handleDownload);
        download.start();
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread proxyThread = new Thread(this::runProxy, "railsync-proxy");
        proxyThread.setDaemon(true);
        proxyThread.start();
    }

    public void stop() {
        api.stop(0);
        download.stop(0);
        try {
            proxy.close();
            // a client may keep a tunnel open for its next download: it must not reach this server again
            for (Socket socket : tunnels) socket.close();
        } catch (IOException ignored) {
        }
        db.close();
    }

    // ---- the download host: its own certificate, and the CONNECT proxy that leads railsync.example here ----

    private static synchronized File keyStore() throws Exception {
        File store = new File("target/railsync-host.p12");
        // made anew when older than a week, well inside its 30 days
        if (!store.exists() || store.lastModified() < System.currentTimeMillis() - 7L * 24 * 3600 * 1000) {
            store.delete();
            store.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "railsync",
                    "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=railsync.example", "-ext", "SAN=dns:railsync.example",
                    "-validity", "30", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", KEY, "-keypass", KEY)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        return store;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore().toPath())) {
            store.load(in, KEY.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, KEY.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void runProxy() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client), "railsync-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Any CONNECT goes to the download host: the only HTTPS address the app reaches is railsync.example. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), download.getAddress().getPort())) {
            tunnels.add(c);
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread back = new Thread(() -> pipe(target, c), "railsync-tunnel-back");
            back.setDaemon(true);
            back.start();
            pipe(c, target);
            back.join();
        } catch (Exception ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** GET /timetable/<name>.zip: the timetable files of the sync folder, zipped. */
    private void handleDownload(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            File[] files = syncFolder.listFiles();
            for (File file : files != null ? files : new File[0]) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zipped.size());
        try (OutputStream out = exchange.getResponseBody()) {
            zipped.writeTo(out);
        }
    }

    // ---- the service ----

    private void handleAction(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String action = exchange.getRequestURI().getPath().substring("/api/".length());
            if (!KEY.equals(exchange.getRequestHeaders().getFirst("key")) || !sha256(SALT + body).equals(exchange.getRequestHeaders().getFirst("hash"))) {
                throw new HttpError(401, "Not authorised");
            }
            Action handler = actions.get(action);
            if (handler == null) {
                throw new HttpError(404, "Unknown action " + action);
            }
            Object answer = handler.answer(body, exchange);
            text = answer instanceof Raw ? ((Raw) answer).text : netGson.toJson(answer);
        } catch (HttpError e) {
            status = e.status;
            text = e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            text = "Server error";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format(Locale.UK, "%02x", b));
        }
        return hex.toString();
    }

    public List<Map<String, String>> rows(String sql, String... args) {
        List<Map<String, String>> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private Map<String, String> row(String sql, String... args) {
        List<Map<String, String>> rows = rows(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static int number(String text) {
        return text == null ? 0 : Integer.parseInt(text);
    }

    private static JsonObject json(String body) {
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static LocalDate today() {
        return LocalDate.now(IST);
    }

    /** The IST calendar day of a date written in the app's .NET pattern. */
    private static LocalDate day(String netDate) throws Exception {
        return new SimpleDateFormat(NET_DATE, Locale.UK).parse(netDate.replace("Z", "+00:00")).toInstant().atZone(IST).toLocalDate();
    }

    private static Date date(ZonedDateTime time) {
        return Date.from(time.toInstant());
    }

    private static int minutes(String time, String day) {
        return (number(day) - 1) * 1440 + Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    private List<Map<String, String>> route(String trainNumber) {
        return rows("SELECT r.*, s.StationName, s.Latitude, s.Longitude FROM helper.Route r JOIN helper.Station s ON s.StationCode = r.StationCode"
                + " WHERE r.TrainNumber = ? ORDER BY r.Seq", trainNumber);
    }

    private static boolean runsOn(String runningDays, LocalDate date) {
        return runningDays.split(",")[date.getDayOfWeek().getValue() - 1].equals("1");
    }

    private Map<String, String> stop(String trainNumber, String stationCode) {
        return row("SELECT * FROM helper.Route WHERE TrainNumber = ? AND StationCode = ?", trainNumber, stationCode);
    }

    private int fare(String trainClass, int km) {
        Map<String, String> row = row("SELECT Base, PerKm FROM Class WHERE Class = ?", trainClass);
        return row == null ? 0 : (int) Math.round(number(row.get("Base")) + Double.parseDouble(row.get("PerKm")) * km);
    }

    /** Fare table of a class over km as the app's FareDetail rows: the class first, then its parts, the total last. */
    private List<Map<String, String>> fareRows(String trainClass, int km) {
        int base = number(row("SELECT Base FROM Class WHERE Class = ?", trainClass).get("Base")), total = fare(trainClass, km);
        String[][] table = {{"Class", trainClass}, {"Base fare", String.valueOf(base)},
                {"Distance charge (" + km + " km)", String.valueOf(total - base)}, {"Total fare", String.valueOf(total)}};
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] line : table) {
            Map<String, String> fareRow = new LinkedHashMap<>();
            fareRow.put("FareLabel", line[0]);
            fareRow.put("FareValue", line[1]);
            rows.add(fareRow);
        }
        return rows;
    }

    private int km(String trainNumber, String from, String to) {
        Map<String, String> a = stop(trainNumber, from), b = stop(trainNumber, to);
        return a == null || b == null ? 0 : number(b.get("Distance")) - number(a.get("Distance"));
    }

    /** [seats, RAC places] of a class that a quota may book. */
    private int[] places(String trainClass, String quota) {
        Map<String, String> row = row("SELECT c.Coaches * c.Berths * q.Share / 100 AS Seats, c.Rac * q.Share / 100 AS Rac FROM Class c, Quota q"
                + " WHERE c.Class = ? AND q.Quota = ?", trainClass, quota);
        return row == null ? new int[]{0, 0} : new int[]{number(row.get("Seats")), number(row.get("Rac"))};
    }

    /** "CNF/S1/12", "RAC/3" or "WL/5" of the passenger at a place in booking order. */
    private String place(int position, int[] places, String trainClass) {
        if (position < places[0]) {
            Map<String, String> row = row("SELECT Coach, Berths FROM Class WHERE Class = ?", trainClass);
            int berths = number(row.get("Berths"));
            return "CNF/" + row.get("Coach") + (position / berths + 1) + "/" + (position % berths + 1);
        }
        return position < places[0] + places[1] ? "RAC/" + (position - places[0] + 1) : "WL/" + (position - places[0] - places[1] + 1);
    }

    /** Availability of a class on a train's run on a day: its places less the booked passengers. */
    private String availability(String trainNumber, LocalDate day, String trainClass, String quota) {
        if ("GEN".equals(trainClass)) {
            return "AVAILABLE";
        }
        int[] places = places(trainClass, quota);
        int booked = number(row("SELECT TOTAL(Passengers) AS Booked FROM Booking WHERE TrainNumber = ? AND DayOffset = ? AND Class = ? AND Quota = ? AND Cancelled = 0",
                trainNumber, String.valueOf(ChronoUnit.DAYS.between(today(), day)), trainClass, quota).get("Booked").replace(".0", ""));
        if (booked < places[0]) {
            return String.format(Locale.UK, "AVAILABLE-%04d", places[0] - booked);
        }
        String next = place(booked, places, trainClass);
        return next.replace('/', ' ');
    }

    private void registerActions() {
        actions.put("session", (body, exchange) -> {
            Map<String, String> session = new HashMap<>();
            session.put("sessionId", UUID.randomUUID().toString());
            session.put("sessionToken", UUID.randomUUID().toString());
            sessions.put(session.get("sessionId"), session.get("sessionToken"));
            return session;
        });
        actions.put("saveusertoken", (body, exchange) -> {
            JsonObject user = json(body);
            long id = user.has("id") ? user.get("id").getAsLong() : 0;
            synchronized (this) {
                user.addProperty("id", id != 0 ? id : ++lastUserId);
            }
            return new Raw(user.toString());
        });
        actions.put("get-covid-update", (body, exchange) -> {
            Map<String, Object> status = new HashMap<>();
            status.put("android", row("SELECT 1 FROM Cancellation WHERE DayOffset = 0 AND Type = 'EC'") != null);
            return status;
        });
        actions.put("getpopularstation", (body, exchange) ->
                rows("SELECT StationCode, StationName, Latitude, Longitude FROM helper.Station ORDER BY Score DESC LIMIT 8"));
        actions.put("getpopulartrains", (body, exchange) ->
                rows("SELECT t.TrainNumber, t.TrainName, (SELECT s.StationName FROM helper.Route r JOIN helper.Station s ON s.StationCode = r.StationCode"
                        + " WHERE r.TrainNumber = t.TrainNumber ORDER BY r.Seq LIMIT 1) AS TrainSource, (SELECT s.StationName FROM helper.Route r"
                        + " JOIN helper.Station s ON s.StationCode = r.StationCode WHERE r.TrainNumber = t.TrainNumber ORDER BY r.Seq DESC LIMIT 1)"
                        + " AS TrainDestination FROM Train t JOIN Booking b ON b.TrainNumber = t.TrainNumber GROUP BY t.TrainNumber"
                        + " ORDER BY SUM(b.Passengers) DESC LIMIT 8"));
        actions.put("collect-booking-trend", (body, exchange) -> {
            JsonObject trend = json(body);
            db.execSQL("INSERT INTO BookingTrend VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{string(trend, "TrainNumber"), string(trend, "SourceCode"),
                    string(trend, "DestCode"), string(trend, "BookingClass"), string(trend, "Fare"), string(trend, "Availability"), string(trend, "QuotaCode")});
            return new HashMap<>();
        });
        actions.put("getavailability", (body, exchange) -> {
            List<Map<String, Object>> answer = new ArrayList<>();
            for (String record : string(json(body), "data").split("~~")) {
                String[] f = record.split("~");
                LocalDate day = LocalDate.of(Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("TrainNumber", f[1]);
                item.put("TrainClass", f[0]);
                item.put("Fare", String.valueOf(fare(f[0], km(f[1], f[6], f[7]))));
                item.put("Availability", availability(f[1], day, f[0], f[2]));
                item.put("modified", new Date());
                answer.add(item);
            }
            return answer;
        });
        Action trainAvailability = (body, exchange) -> {
            JsonObject train = json(body);
            String trainNumber = string(train, "TrainNumber");
            String quota = train.has("QuotaCode") ? string(train, "QuotaCode") : "GN";
            JsonArray classes = train.getAsJsonArray("trainClassAndFares");
            String trainClass = string(classes.get(train.has("containSleeper") ? train.get("containSleeper").getAsInt() : 0).getAsJsonObject(), "TrainClass");
            Date from = train.has("date") ? plainGson.fromJson(train.get("date"), Date.class) : new Date();
            String runningDays = row("SELECT RunningDays FROM Train WHERE TrainNumber = ?", trainNumber).get("RunningDays");
            List<Map<String, Object>> days = new ArrayList<>();
            for (LocalDate day = from.toInstant().atZone(IST).toLocalDate(); days.size() < 6; day = day.plusDays(1)) {
                if (runsOn(runningDays, day)) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("DateString", day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.UK)));
                    data.put("Class1", availability(trainNumber, day, trainClass, quota));
                    data.put("Class2", trainClass);
                    data.put("date", date(day.atStartOfDay(IST)));
                    days.add(data);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("TrainNumber", trainNumber);
            answer.put("QuotaCode", quota);
            answer.put("availabilityDatas", days);
            answer.put("fareDatas", fareRows(trainClass, km(trainNumber, string(train, "TrainSourceStationCode"), string(train, "TrainDestCode"))));
            return new Raw(plainGson.toJson(answer));
        };
        actions.put("train-availability", trainAvailability);
        actions.put("seat-availability", trainAvailability);
        actions.put("pnr-status", (body, exchange) -> new Raw(plainGson.toJson(pnrStatus(string(json(body), "PnrNumber")))));
        actions.put("pnr-prediction", (body, exchange) -> predictions(json(body)));
        actions.put("refundcalculate", (body, exchange) -> new Raw(plainGson.toJson(refund(json(body)))));
        actions.put("rescheduled-trains", (body, exchange) -> new Raw(plainGson.toJson(changedTrains(body, "RS"))));
        actions.put("diverted-trains", (body, exchange) -> new Raw(plainGson.toJson(changedTrains(body, "DV"))));
        actions.put("cancelled-trains", (body, exchange) -> new Raw(plainGson.toJson(changedTrains(body, null))));
        actions.put("live-station", (body, exchange) -> new Raw(plainGson.toJson(liveStation(json(body)))));
        actions.put("get-live-train-location", (body, exchange) -> {
            JsonObject request = json(body);
            return live(string(request, "TrainNumber"), day(string(request, "date")));
        });
        actions.put("live-status", (body, exchange) -> {
            JsonObject request = json(body);
            return new Raw(plainGson.toJson(live(string(request, "TrainNumber"), day(string(request, "date")))));
        });
        actions.put("ntes-new-api-result", (body, exchange) -> {
            String id = exchange.getRequestHeaders().getFirst("sessionId");
            if (id == null || !sessions.getOrDefault(id, "").equals(exchange.getRequestHeaders().getFirst("sessionToken"))) {
                throw new HttpError(401, "Session expired");
            }
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            return live(form.get("TrainNumber"), day(form.get("date")));
        });
        actions.put("upload-live-location", (body, exchange) -> {
            report(json(body));
            return new HashMap<>();
        });
        actions.put("sync-data", (body, exchange) -> {
            String mine;
            try (SQLiteDatabase timetable = SQLiteDatabase.openDatabase(new File(syncFolder, "Train.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = timetable.rawQuery("SELECT SyncTime FROM SyncData", null)) {
                mine = cursor.moveToFirst() ? cursor.getString(0) : null;
            }
            String theirs = string(json(body), "SyncTime");
            SimpleDateFormat format = new SimpleDateFormat(NET_DATE, Locale.UK);
            if (mine == null || theirs != null && !format.parse(mine.replace("Z", "+00:00")).after(format.parse(theirs.replace("Z", "+00:00")))) {
                return new Raw("");
            }
            Map<String, String> offer = new HashMap<>();
            offer.put("SyncTime", mine);
            offer.put("SyncData", "/timetable/" + mine.substring(0, 10) + ".zip");
            return offer;
        });
        actions.put("getfeatureurls", (body, exchange) -> {
            // the web features (game, speedometer, internet speed) are pages under this server's own address
            String pages = "http://127.0.0.1:" + api.getAddress().getPort() + "/features/";
            Map<String, String> urls = new HashMap<>();
            urls.put("GameUrl", pages + "game");
            urls.put("SpeedOMeter", pages + "speedometer");
            urls.put("InternetSpeed", pages + "internet-speed");
            return urls;
        });
    }

    /**
     * A PNR's booking and each passenger's place now (CurrentStatus) and when booked (BookingStatus), with the
     * train's halts, rake and pantry.
     */
    private Map<String, Object> pnrStatus(String pnrNumber) {
        Map<String, Object> pnr = new LinkedHashMap<>();
        Map<String, String> booking = row("SELECT * FROM Booking WHERE PnrNumber = ?", pnrNumber);
        if (booking == null) {
            pnr.put("message", "PNR " + pnrNumber + " is not valid");
            return pnr;
        }
        String trainNumber = booking.get("TrainNumber"), trainClass = booking.get("Class"), quota = booking.get("Quota");
        Map<String, String> train = row("SELECT * FROM Train WHERE TrainNumber = ?", trainNumber);
        Map<String, String> from = stop(trainNumber, booking.get("FromCode")), to = stop(trainNumber, booking.get("ToCode"));
        ZonedDateTime start = today().plusDays(number(booking.get("DayOffset"))).atStartOfDay(IST);
        ZonedDateTime departure = start.plusMinutes(minutes(from.get("DepartureTime"), from.get("Day")));
        ZonedDateTime arrival = start.plusMinutes(minutes(to.get("ArrivalTime"), to.get("Day")));
        int[] places = places(trainClass, quota);
        String sameRun = " FROM Booking WHERE TrainNumber = ? AND DayOffset = ? AND Class = ? AND Quota = ? AND BookedAt < ?";
        String[] args = {trainNumber, booking.get("DayOffset"), trainClass, quota, booking.get("BookedAt")};
        int now = (int) Double.parseDouble(row("SELECT TOTAL(Passengers) AS P" + sameRun + " AND Cancelled = 0", args).get("P"));
        int then = (int) Double.parseDouble(row("SELECT TOTAL(Passengers) AS P" + sameRun, args).get("P"));
        List<Map<String, String>> passengers = new ArrayList<>();
        for (int i = 0; i < number(booking.get("Passengers")); i++) {
            Map<String, String> passenger = new LinkedHashMap<>();
            String current = number(booking.get("Cancelled")) == 1 ? "CAN" : place(now + i, places, trainClass);
            String booked = place(then + i, places, trainClass);
            passenger.put("CurrentStatus", current);
            passenger.put("BookingStatus", booked + "/" + (booked.startsWith("WL") ? quota + "WL" : quota));
            if (current.startsWith("CNF")) {
                passenger.put("CoachId", current.split("/")[1]);
                passenger.put("BerthNo", current.split("/")[2]);
                passenger.put("Seat", current.split("/")[2]);
            }
            passengers.add(passenger);
        }
        int km = number(to.get("Distance")) - number(from.get("Distance"));
        pnr.put("PnrNumber", pnrNumber);
        pnr.put("TrainNumber", trainNumber);
        pnr.put("TrainName", train.get("TrainName"));
        pnr.put("TrainType", train.get("TrainType"));
        pnr.put("TrainSourceStationCode", from.get("StationCode"));
        pnr.put("TrainSourceStation", row("SELECT StationName FROM helper.Station WHERE StationCode = ?", from.get("StationCode")).get("StationName"));
        pnr.put("TrainDestCode", to.get("StationCode"));
        pnr.put("TrainDestStation", row("SELECT StationName FROM helper.Station WHERE StationCode = ?", to.get("StationCode")).get("StationName"));
        pnr.put("TravelClassName", trainClass);
        pnr.put("TravelClassNameNew", trainClass);
        pnr.put("Quota", quota);
        pnr.put("TotalFare", String.valueOf(fare(trainClass, km) * passengers.size()));
        pnr.put("TotalDistance", String.valueOf(km));
        pnr.put("DepartureTime", from.get("DepartureTime"));
        pnr.put("ArrivalTime", to.get("ArrivalTime"));
        pnr.put("DepartingPlatform", from.get("PF"));
        pnr.put("ArrivalPlatform", to.get("PF"));
        pnr.put("ChartStatus", ZonedDateTime.now(IST).isAfter(departure.minusHours(4)) ? "Chart Prepared" : "Chart Not Prepared");
        pnr.put("TravelTimeInMillis", Duration.between(departure, arrival).toMillis());
        pnr.put("DepartureDate", date(departure));
        pnr.put("ArrivalDate", date(arrival));
        pnr.put("modified", new Date());
        pnr.put("passengers", passengers);
        pnr.put("RakeType", train.get("RakeType"));
        pnr.put("Reversals", train.get("Reversals"));
        List<Map<String, Object>> coaches = new ArrayList<>();
        int position = 1;
        for (String coach : train.get("Coaches").split(",")) {
            Map<String, Object> item = new LinkedHashMap<>();
            // numbered as the timetable numbers the rake: the engine goes unnumbered (see TrainDatabaseHelper)
            item.put("number", coach.equals("ENG") ? "" : String.valueOf(position++));
            item.put("coach", coach);
            coaches.add(item);
        }
        pnr.put("coaches", coaches);
        List<Map<String, String>> halts = new ArrayList<>();
        for (Map<String, String> halt : route(trainNumber)) {
            if ("1".equals(halt.get("Stop"))) {
                Map<String, String> item = new LinkedHashMap<>();
                for (String name : new String[]{"StationCode", "StationName", "ArrivalTime", "DepartureTime", "Distance", "PF", "Day", "Latitude", "Longitude"}) {
                    item.put(name, halt.get(name));
                }
                halts.add(item);
            }
        }
        pnr.put("routes", halts);
        Map<String, String> pantry = new LinkedHashMap<>();
        pantry.put("PantryCar", "Pantry Car:" + train.get("Pantry"));
        pnr.put("PantryInfo", pantry);
        return pnr;
    }

    /** A booking is cancelled (at the counter, say): its places go to the bookings made after it. */
    public void cancelBooking(String pnrNumber) {
        db.execSQL("UPDATE Booking SET Cancelled = 1 WHERE PnrNumber = ?", new Object[]{pnrNumber});
    }

    /**
     * The chance that a waitlisted place confirms: the RAC places plus the share of places that bookings of
     * this train and class have given up so far, against the place in the list.
     */
    private List<Map<String, Object>> predictions(JsonObject request) throws Exception {
        List<Map<String, Object>> answer = new ArrayList<>();
        String trainNumber = string(request, "train");
        for (JsonElement element : JsonParser.parseString(string(request, "items")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            String trainClass = string(item, "class");
            String[] current = string(item, "currentStatus").split(" ");
            String quota = string(item, "bookingStatus").split(",")[1].replace("WL", "");
            int[] places = places(trainClass, quota.isEmpty() ? "GN" : quota);
            Map<String, String> given = row("SELECT TOTAL(Passengers * Cancelled) AS Given, TOTAL(Passengers) AS Booked FROM Booking WHERE TrainNumber = ? AND Class = ?", trainNumber, trainClass);
            double rate = Double.parseDouble(given.get("Booked")) == 0 ? 0.05 : Math.max(0.05, Double.parseDouble(given.get("Given")) / Double.parseDouble(given.get("Booked")));
            double expectedFree = ("RAC".equals(current[0]) ? 0 : places[1]) + places[0] * rate;
            int chance = "RAC".equals(current[0]) ? 95 : (int) Math.max(0, Math.min(99, Math.round(100 * (expectedFree - Integer.parseInt(current[1]) + 1) / expectedFree)));
            Map<String, Object> prediction = new LinkedHashMap<>();
            prediction.put("currentStatus", string(item, "currentStatus"));
            prediction.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.UK).parse(string(item, "date")));
            prediction.put("TrainClass", trainClass);
            prediction.put("chance", chance);
            prediction.put("color", chance >= 70 ? "#FF3EA100" : chance >= 40 ? "#FFFF9800" : "#FFD60407");
            answer.add(prediction);
        }
        return answer;
    }

    /** A slab: its charge, the refund that leaves of the fare, and from when it applies. */
    private static Map<String, Object> charge(int charges, int minimum, int fare, ZonedDateTime after) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Charges", charges);
        row.put("MinClerkCharges", minimum);
        row.put("Refund", Math.max(0, fare - charges));
        row.put("AfterTime", date(after));
        return row;
    }

    /**
     * Cancellation charges by the time of cancelling: flat per passenger from the opening of booking (120 days
     * ahead), then a share of the fare, then all of it.
     */
    private Map<String, Object> refund(JsonObject request) throws Exception {
        ZonedDateTime departure = new SimpleDateFormat(NET_DATE, Locale.UK).parse(string(request, "DepartureDate").replace("Z", "+00:00")).toInstant().atZone(IST);
        int passengers = request.get("Passengers").getAsInt();
        int fare = (int) Double.parseDouble(string(request, "TicketAmount"));
        Map<String, String> row = row("SELECT ClerkCharge FROM Class WHERE Class = ?", string(request, "Class"));
        int flat = (row == null ? 60 : number(row.get("ClerkCharge"))) * passengers;
        ZonedDateTime opening = departure.minusDays(120);
        List<Map<String, Object>> confirmed = new ArrayList<>();
        confirmed.add(charge(Math.min(flat, fare), flat, fare, opening));
        confirmed.add(charge(Math.max(flat, fare / 4), flat, fare, departure.minusHours(48)));
        confirmed.add(charge(Math.max(flat, fare / 2), flat, fare, departure.minusHours(12)));
        confirmed.add(charge(fare, flat, fare, departure.minusHours(4)));
        List<Map<String, Object>> waiting = new ArrayList<>();
        waiting.add(charge(Math.min(60 * passengers, fare), 60 * passengers, fare, opening));
        waiting.add(charge(fare, 60 * passengers, fare, departure.minusMinutes(30)));
        List<Map<String, Object>> tatkal = new ArrayList<>();
        tatkal.add(charge(fare, fare, fare, opening));
        Map<String, Object> refund = new LinkedHashMap<>();
        refund.put("ConfirmedRefund", confirmed);
        refund.put("PartialConfirmedRefund", waiting);
        refund.put("WaitingRacRefund", waiting);
        refund.put("TatkalRefund", request.get("SuvidhaTrain").getAsInt() == 1 ? confirmed : tatkal);
        return refund;
    }

    /**
     * The trains rescheduled (RS), diverted (DV) or, with type null, cancelled as the model's CancelType says
     * (EC fully, EPC partially) on the model's selected day, from the cancellations. The first load sends no model.
     */
    private Map<String, Object> changedTrains(String body, String type) {
        Map<?, ?> model = plainGson.fromJson(body, Map.class);
        if (model == null) {
            model = new HashMap<>();
        }
        if (type == null) {
            type = model.get("CancelType") != null ? model.get("CancelType").toString() : "EC";
        }
        String what = "RS".equals(type) ? "rescheduled" : "DV".equals(type) ? "diverted" : "EC".equals(type) ? "fully cancelled" : "partially cancelled";
        Date selected = model.get("selectedDate") != null ? plainGson.fromJson(plainGson.toJson(model.get("selectedDate")), Date.class) : new Date();
        LocalDate day = selected.toInstant().atZone(IST).toLocalDate();
        String label = day.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.UK));
        List<Map<String, Object>> trains = new ArrayList<>();
        for (Map<String, String> change : rows("SELECT c.*, t.TrainName, t.TrainType FROM Cancellation c JOIN Train t ON t.TrainNumber = c.TrainNumber"
                + " WHERE c.Type = ? AND c.DayOffset = ?", type, String.valueOf(ChronoUnit.DAYS.between(today(), day)))) {
            List<Map<String, String>> route = route(change.get("TrainNumber"));
            Map<String, String> first = route.get(0), last = route.get(route.size() - 1);
            Map<String, Object> train = new LinkedHashMap<>();
            train.put("TrainNumber", change.get("TrainNumber"));
            train.put("TrainName", change.get("TrainName"));
            train.put("TrainType", change.get("TrainType"));
            train.put("TrainSourceStationCode", first.get("StationCode"));
            train.put("TrainSourceStation", first.get("StationName"));
            train.put("TrainDestCode", last.get("StationCode"));
            train.put("TrainDestStation", last.get("StationName"));
            train.put("StartDate", label);
            train.put("StartTime", first.get("DepartureTime"));
            train.put("CancelType", type);
            if ("RS".equals(type)) {
                int late = number(change.get("Minutes"));
                ZonedDateTime start = day.atStartOfDay(IST).plusMinutes(minutes(first.get("DepartureTime"), "1") + late);
                train.put("ReschDate", start.format(DateTimeFormatter.ofPattern("HH:mm dd MMM", Locale.UK)));
                train.put("Delay", (late / 60 > 0 ? late / 60 + " h " : "") + (late % 60 > 0 ? late % 60 + " m" : ""));
                train.put("DelayColor", "red");
            } else if ("DV".equals(type)) {
                train.put("DivertedFrom", change.get("FromCode"));
                train.put("DivertedTo", change.get("ToCode"));
            } else if (change.get("FromCode") != null) {
                train.put("CancelFrom", change.get("FromCode"));
                train.put("CancelTo", change.get("ToCode"));
                train.put("CancelFromColor", "red");
                train.put("CancelToColor", "red");
            }
            trains.add(train);
        }
        List<Date> dates = new ArrayList<>();
        for (int i = -1; i <= 2; i++) {
            dates.add(date(today().plusDays(i).atStartOfDay(IST)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Heading", Character.toUpperCase(what.charAt(0)) + what.substring(1) + " trains on " + label);
        answer.put("CancelType", type);
        answer.put("selectedDate", date(day.atStartOfDay(IST)));
        answer.put("dates", dates);
        answer.put("cancelledTrainModels", trains);
        if (trains.isEmpty()) {
            answer.put("DivertedReshError", "No train is " + what + " on " + label);
        }
        return answer;
    }

    /**
     * The trains due at a station (heading for ViaStation when given) within the next Hours, earliest first:
     * a run's time there is the scheduled one plus the run's delay, as in live(); cancelled runs are left out.
     */
    private Map<String, Object> liveStation(JsonObject request) {
        String code = string(request, "StationCode"), via = string(request, "ViaStation");
        int hours = request.has("Hours") ? request.get("Hours").getAsInt() : 8;
        String sql = "SELECT a.*, t.TrainName, t.RunningDays, (SELECT StationCode FROM helper.Route WHERE TrainNumber = t.TrainNumber ORDER BY Seq LIMIT 1) AS SourceCode,"
                + " (SELECT StationCode FROM helper.Route WHERE TrainNumber = t.TrainNumber ORDER BY Seq DESC LIMIT 1) AS DestCode"
                + " FROM helper.Route a JOIN Train t ON t.TrainNumber = a.TrainNumber WHERE a.StationCode = ? AND a.Stop = 1"
                + (via != null ? " AND EXISTS (SELECT 1 FROM helper.Route b WHERE b.TrainNumber = a.TrainNumber AND b.Seq > a.Seq AND b.StationCode = ?)" : "");
        Map<String, Map<String, String>> changes = new HashMap<>();
        for (Map<String, String> change : rows("SELECT * FROM Cancellation WHERE Type IN ('EC', 'RS')")) {
            changes.put(change.get("TrainNumber") + "/" + change.get("DayOffset"), change);
        }
        ZonedDateTime now = ZonedDateTime.now(IST);
        List<Map<String, Object>> trains = new ArrayList<>();
        for (Map<String, String> stop : via != null ? rows(sql, code, via) : rows(sql, code)) {
            String trainNumber = stop.get("TrainNumber");
            String time = stop.get("ArrivalTime") != null ? stop.get("ArrivalTime") : stop.get("DepartureTime");
            // the runs that are here today and tomorrow
            for (int days = number(stop.get("Day")) - 1; days >= number(stop.get("Day")) - 2; days--) {
                LocalDate start = today().minusDays(days);
                Map<String, String> change = changes.get(trainNumber + "/" + ChronoUnit.DAYS.between(today(), start));
                if (!runsOn(stop.get("RunningDays"), start) || change != null && "EC".equals(change.get("Type"))) {
                    continue;
                }
                long delay = delay(trainNumber, start, change);
                ZonedDateTime midnight = start.atStartOfDay(IST);
                ZonedDateTime expected = midnight.plusMinutes(minutes(time, stop.get("Day")) + delay);
                if (expected.isBefore(now) || expected.isAfter(now.plusHours(hours))) {
                    continue;
                }
                Map<String, String> ends = row("SELECT a.StationName AS Source, b.StationName AS Dest FROM helper.Station a, helper.Station b"
                        + " WHERE a.StationCode = ? AND b.StationCode = ?", stop.get("SourceCode"), stop.get("DestCode"));
                String late = delay == 0 ? "On time" : (delay / 60 > 0 ? delay / 60 + " h " : "") + (delay % 60 > 0 ? delay % 60 + " m " : "") + "late";
                Map<String, Object> train = new LinkedHashMap<>();
                train.put("TrainNumber", trainNumber);
                train.put("TrainName", stop.get("TrainName"));
                train.put("TrainSourceStationCode", stop.get("SourceCode"));
                train.put("TrainSourceStation", ends.get("Source"));
                train.put("TrainDestCode", stop.get("DestCode"));
                train.put("TrainDestStation", ends.get("Dest"));
                train.put("ScheduleArr", stop.get("ArrivalTime") != null ? stop.get("ArrivalTime") : "SRC");
                train.put("ScheduleDep", stop.get("DepartureTime") != null ? stop.get("DepartureTime") : "DSTN");
                for (String side : new String[]{"Arr", "Dep"}) {
                    String scheduled = stop.get("Arr".equals(side) ? "ArrivalTime" : "DepartureTime");
                    if (scheduled != null) {
                        train.put("Expected" + side, midnight.plusMinutes(minutes(scheduled, stop.get("Day")) + delay).format(HH_MM));
                        train.put("Delay" + side, late);
                        train.put("Expected" + side + "Color", delay == 0 ? "green" : "red");
                        train.put("Delay" + side + "Color", delay == 0 ? "green" : "red");
                    }
                }
                train.put("ExpPF", stop.get("PF"));
                train.put("timeOrder", Duration.between(now, expected).toMinutes());
                trains.add(train);
            }
        }
        trains.sort((a, b) -> Long.compare((Long) a.get("timeOrder"), (Long) b.get("timeOrder")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("StationFromCode", code);
        answer.put("ViaStation", via);
        answer.put("liveStationModels", trains);
        return answer;
    }

    /** A run's delay: the latest report's, or a rescheduled start's when that is later. */
    private long delay(String trainNumber, LocalDate start, Map<String, String> change) {
        long reported = reportedDelays.getOrDefault(trainNumber + "/" + start, 0L);
        return change != null && "RS".equals(change.get("Type")) ? Math.max(reported, number(change.get("Minutes"))) : reported;
    }

    /**
     * A report of where a train is: its delay at the reported station becomes the run's delay. A station marked
     * departed counts from its departure, else from its arrival; the time observed is the one the report gives
     * there (so a status of this server handed back adds no delay), or, with none, the time of the report.
     */
    private void report(JsonObject upload) throws Exception {
        String trainNumber = string(upload, "TrainNumber"), station = string(upload, "curStn");
        if (trainNumber == null || station == null || !upload.has("StartDate")) {
            return;
        }
        Date start = plainGson.fromJson(upload.get("StartDate"), Date.class);
        Date seen = upload.has("LastUpdated") ? plainGson.fromJson(upload.get("LastUpdated"), Date.class) : new Date();
        String run = trainNumber + "/" + start.toInstant().atZone(IST).toLocalDate();
        Date known = reportTimes.get(run);
        if (known != null && known.after(seen) && upload.has("onlyDelay") && upload.get("onlyDelay").getAsBoolean()) {
            return;
        }
        Map<String, String> stop = stop(trainNumber, station);
        if (stop != null) {
            JsonObject reported = new JsonObject();
            for (JsonElement element : upload.has("stations") ? upload.getAsJsonArray("stations") : new JsonArray()) {
                if (station.equals(string(element.getAsJsonObject(), "StationCode"))) reported = element.getAsJsonObject();
            }
            boolean departed = reported.has("dep") && reported.get("dep").getAsBoolean() && stop.get("DepartureTime") != null;
            String time = !departed && stop.get("ArrivalTime") != null ? stop.get("ArrivalTime") : stop.get("DepartureTime");
            String observed = departed ? string(reported, "ExpDeparture") : reported.has("arr") && reported.get("arr").getAsBoolean() ? string(reported, "ExpArrival") : null;
            ZonedDateTime scheduled = start.toInstant().atZone(IST).toLocalDate().atStartOfDay(IST).plusMinutes(minutes(time, stop.get("Day")));
            // an observed HH:mm is taken on the day that puts it nearest the timetable's time
            long delay = observed == null ? Duration.between(scheduled.toInstant(), seen.toInstant()).toMinutes()
                    : Math.floorMod(minutes(observed, "1") - minutes(time, "1") + 720, 1440) - 720;
            reportedDelays.put(run, Math.max(0, delay));
            reportTimes.put(run, seen);
        }
    }

    /**
     * Where a train's run that started on a day is now, from its timetable and the clock: each stop's time
     * is the scheduled one plus the delay (a rescheduled start, or the latest report), and a stop counts as
     * reached once that time has passed. The position lies between the last stop passed and the next one.
     */
    private Map<String, Object> live(String trainNumber, LocalDate start) {
        Map<String, Object> model = new LinkedHashMap<>();
        Map<String, String> train = row("SELECT * FROM Train WHERE TrainNumber = ?", trainNumber);
        if (train == null) {
            model.put("message", "Train " + trainNumber + " is not known");
            return model;
        }
        String label = start.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.UK));
        if (!runsOn(train.get("RunningDays"), start)) {
            model.put("message", "Train " + trainNumber + " does not start on " + label);
            return model;
        }
        String offset = String.valueOf(ChronoUnit.DAYS.between(today(), start));
        Map<String, String> change = row("SELECT * FROM Cancellation WHERE TrainNumber = ? AND DayOffset = ? AND Type IN ('EC', 'RS')", trainNumber, offset);
        long delay = delay(trainNumber, start, change);
        ZonedDateTime now = ZonedDateTime.now(IST), midnight = start.atStartOfDay(IST);
        DateTimeFormatter dayFormat = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.UK);
        List<Map<String, Object>> stations = new ArrayList<>();
        Map<String, String> last = null, next = null;
        ZonedDateTime lastTime = null, nextTime = null;
        for (Map<String, String> stop : route(trainNumber)) {
            Map<String, Object> station = new LinkedHashMap<>();
            station.put("stnCode", stop.get("StationCode"));
            station.put("stationName", stop.get("StationName"));
            station.put("schArrTime", stop.get("ArrivalTime"));
            station.put("schDepTime", stop.get("DepartureTime"));
            station.put("distance", stop.get("Distance"));
            station.put("pfNo", stop.get("PF"));
            station.put("stoppingStn", "1".equals(stop.get("Stop")));
            boolean reached = false;
            for (String side : new String[]{"Arr", "Dep"}) {
                String time = stop.get("Arr".equals(side) ? "ArrivalTime" : "DepartureTime");
                if (time != null) {
                    ZonedDateTime expected = midnight.plusMinutes(minutes(time, stop.get("Day")) + delay);
                    boolean passed = change == null || !"EC".equals(change.get("Type")) ? !expected.isAfter(now) : false;
                    station.put("act" + side, expected.format(HH_MM));
                    station.put("act" + side + "Date", expected.format(dayFormat));
                    station.put(side.toLowerCase(Locale.UK), passed);
                    reached |= passed;
                    if (passed) {
                        last = stop;
                        lastTime = expected;
                    } else if (next == null) {
                        next = stop;
                        nextTime = expected;
                    }
                }
            }
            stations.add(station);
        }
        Map<String, Object> rake = new LinkedHashMap<>();
        rake.put("startDate", start.toString());
        rake.put("StartDate", date(midnight));
        rake.put("LastUpdated", date(now));
        rake.put("totalLateMins", String.valueOf(delay));
        rake.put("stations", stations);
        if (change != null && "EC".equals(change.get("Type"))) {
            rake.put("cancelMessage", "Train " + trainNumber + " is cancelled on " + label);
        }
        if (last != null) {
            rake.put("curStn", last.get("StationCode"));
            rake.put("curStnName", last.get("StationName"));
            double fraction = next == null ? 0 : (double) Duration.between(lastTime, now).toMinutes() / Math.max(1, Duration.between(lastTime, nextTime).toMinutes());
            Map<String, String> to = next != null ? next : last;
            rake.put("currLatitude", Double.parseDouble(last.get("Latitude")) + fraction * (Double.parseDouble(to.get("Latitude")) - Double.parseDouble(last.get("Latitude"))));
            rake.put("currLongitude", Double.parseDouble(last.get("Longitude")) + fraction * (Double.parseDouble(to.get("Longitude")) - Double.parseDouble(last.get("Longitude"))));
        }
        List<Map<String, Object>> rakes = new ArrayList<>();
        rakes.add(rake);
        model.put("trainNo", trainNumber);
        model.put("rakes", rakes);
        return model;
    }
}
