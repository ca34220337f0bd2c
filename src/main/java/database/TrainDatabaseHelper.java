/*
 * Runs the timetable lookups: stations, trains, trains between two stations, routes, trains due at
 * a station, and recorded cancellations. Each public query passes through run, which counts the
 * queries in flight in the querying flag, opens the databases on first use through database(), and
 * turns any exception into a null result. readStations, readTrain and readRoute are the shared row
 * readers. Station names for codes come from getStationsByCodes, called with the already open
 * database.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.syvanex.indianrailways.MyApplication;
import com.syvanex.indianrailways.databaseModels.Stations;
import com.syvanex.indianrailways.models.CancelledTrainModel;
import com.syvanex.indianrailways.models.LiveListModel;
import com.syvanex.indianrailways.models.LiveListModelMaker;
import com.syvanex.indianrailways.models.LiveStationModel;
import com.syvanex.indianrailways.models.SyncDataTracker;
import com.syvanex.indianrailways.models.Train;
import com.syvanex.indianrailways.models.TrainRoute;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.CustomTabsUtils;
import app.live.TrainHelperUtils;

/**
 * The offline timetable. databases/Train.db (SyncData, Train; copied from the synced folder or the asset) is
 * opened with TrainHelper.db (Station, Route; built by TrainHelperUtils.prepareDatabase from ladoo1..3)
 * attached as "helper". TrainHelperUtils.deleteDatabases closes openHelper and deletes both files; the next
 * query opens them again.
 */
public class TrainDatabaseHelper {
    /** Set while prepareDatabase builds TrainHelper.db. */
    public static volatile boolean blocked;
    /** Set while a timetable sync runs, so MainActivity.onPause leaves the databases in place. */
    public static volatile boolean syncing;
    /** Set while a query runs; the sync waits for it before deleting the databases. */
    public static volatile boolean querying;
    /**
     * Null until the first query builds it; later queries reuse it.
     */
    public static SQLiteOpenHelper openHelper;
    private static final Object queryLock = new Object();
    /**
     * Counts the run calls in flight. It and querying change only under queryLock, so querying
     * falls only when the last query ends.
     */
    private static int queries;

    private static final TrainDatabaseHelper instance = new TrainDatabaseHelper();
    /**
     * Shared by the train queries. Source and destination are the train's first and last Route
     * rows by Seq, so a query using these columns must alias Train as t.
     */
    private static final String TRAIN_COLUMNS = "t.TrainNumber, t.TrainName, t.TrainType, t.RunningDays, t.Classes, t.Pantry, t.RakeType, t.Coaches, t.Reversals, "
            + "(SELECT StationCode FROM helper.Route WHERE TrainNumber = t.TrainNumber ORDER BY Seq LIMIT 1) AS SourceCode, "
            + "(SELECT StationCode FROM helper.Route WHERE TrainNumber = t.TrainNumber ORDER BY Seq DESC LIMIT 1) AS DestCode";

    /**
     * The body of a query, run by run against the open database; checked exceptions pass through
     * to run.
     */
    private interface Query<T> {
        T run(SQLiteDatabase db) throws Exception;
    }

    public static TrainDatabaseHelper getInstance() {
        return instance;
    }

    private TrainDatabaseHelper() {
    }

    /**
     * Synchronized so two first queries cannot copy or open at once. Train.db is copied to a .part
     * file and then renamed, so a copy that fails midway leaves no Train.db and the next call
     * copies again. The synced copy is used only when folderPath is set and that file exists;
     * otherwise the asset is copied.
     */
    private static synchronized SQLiteDatabase database() throws Exception {
        if (openHelper == null) {
            Context context = MyApplication.appContext;
            File train = context.getDatabasePath("Train.db");
            if (!train.exists()) {
                SyncDataTracker tracker = SyncDataTracker.getMe(context);
                File synced = new File(context.getFilesDir(), "TrainHelper" + File.separator + tracker.folderPath + File.separator + "Train.db");
                train.getParentFile().mkdirs();
                File part = new File(train.getPath() + ".part");
                try (InputStream in = !TextUtils.isEmpty(tracker.folderPath) && synced.exists() ? new FileInputStream(synced) : context.getAssets().open("Train.db");
                     OutputStream out = new FileOutputStream(part)) {
                    TrainHelperUtils.copyStream(in, out);
                }
                if (!part.renameTo(train)) {
                    throw new IllegalStateException("Train.db could not be moved into place");
                }
            }
            // TrainHelper.db must exist once waitForDatabase returns; otherwise this throws, and
            // the calling query returns null.
            TrainHelperUtils.waitForDatabase();
            final File helper = context.getDatabasePath("TrainHelper.db");
            if (!helper.exists()) {
                throw new IllegalStateException("TrainHelper.db is not ready");
            }
            // onOpen runs each time the connection is opened, so the helper attach, the
            // CancelledTrain table and any missing Soundex codes are set up on every opening.
            openHelper = new SQLiteOpenHelper(context, "Train.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    db.execSQL("ATTACH DATABASE ? AS helper", new Object[]{helper.getAbsolutePath()});
                    db.execSQL("CREATE TABLE IF NOT EXISTS CancelledTrain(TrainNumber TEXT PRIMARY KEY, TrainName TEXT, CancelType TEXT, "
                            + "StartDate TEXT, CancelFrom TEXT, CancelTo TEXT, ReschDate TEXT, DivertedFrom TEXT, DivertedTo TEXT)");
                    fillSoundex(db);
                }
            };
        }
        // After the first call, getWritableDatabase returns the same open database.
        return openHelper.getWritableDatabase();
    }

    /** Stores each station name's per-word Soundex codes, which the station search matches against. */
    private static void fillSoundex(SQLiteDatabase db) {
        // Only rows without a code are read, so once all are filled this finds nothing. The cursor
        // is closed before the updates, which commit together in one transaction or, on failure,
        // not at all.
        List<String[]> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT StationCode, StationName FROM helper.Station WHERE NameSoundex IS NULL", null)) {
            while (cursor.moveToNext()) {
                names.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        db.beginTransaction();
        try {
            for (String[] name : names) {
                db.execSQL("UPDATE helper.Station SET NameSoundex = ? WHERE StationCode = ?", new Object[]{TrainHelperUtils.soundex(name[1]), name[0]});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Runs a query with the querying flag raised; any failure gives null. */
    private static <T> T run(Query<T> query) {
        // The flag is raised before database() runs, so a sync that waits on querying also waits
        // for the copy and open done there.
        synchronized (queryLock) {
            queries++;
            querying = true;
        }
        try {
            return query.run(database());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            synchronized (queryLock) {
                // With two queries in flight, the first to end leaves queries at 1 and querying
                // true; only the last sets it false.
                querying = --queries > 0;
            }
        }
    }

    /**
     * Throws when the column is absent from the cursor, and run reports that as a null result.
     */
    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public String getSyncTime() {
        return run(db -> {
            // The first row of SyncData, or null when the table is empty.
            try (Cursor cursor = db.rawQuery("SELECT SyncTime FROM SyncData LIMIT 1", null)) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        });
    }

    private static Stations readStation(Cursor cursor) {
        Stations station = new Stations();
        station.StationCode = text(cursor, "StationCode");
        station.StationName = text(cursor, "StationName");
        station.Latitude = text(cursor, "Latitude");
        station.Longitude = text(cursor, "Longitude");
        // Wifi is stored as an integer, and only 1 counts as true.
        station.Wifi = cursor.getInt(cursor.getColumnIndexOrThrow("Wifi")) == 1;
        station.Score = cursor.getInt(cursor.getColumnIndexOrThrow("Score"));
        station.NameSoundex = text(cursor, "NameSoundex");
        return station;
    }

    /**
     * Callers put placeholders in where and pass the values as args.
     */
    private static List<Stations> readStations(SQLiteDatabase db, String where, String... args) {
        List<Stations> stations = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM helper.Station WHERE " + where, args)) {
            while (cursor.moveToNext()) {
                stations.add(readStation(cursor));
            }
        }
        return stations;
    }

    public Stations getStation(String stationCode) {
        return run(db -> {
            // The code is upper-cased in the English locale, so "ndls" finds NDLS; no matching row
            // gives null.
            List<Stations> stations = readStations(db, "StationCode = ?", stationCode.toUpperCase(Locale.ENGLISH));
            return stations.isEmpty() ? null : stations.get(0);
        });
    }

    /** The codes come as an SQL list of quoted codes, e.g. 'NDLS','BPL'; db may be null. */
    public Map<String, Stations> getStationsByCodes(SQLiteDatabase db, String quotedCodes) {
        // Each code gets its own ? placeholder. The map is keyed by StationCode, so a repeated
        // code gives one entry, codes with no row are absent, and an empty list gives an empty
        // map.
        Query<Map<String, Stations>> query = database -> {
            Map<String, Stations> map = new HashMap<>();
            List<String> codes = unquote(quotedCodes);
            if (!codes.isEmpty()) {
                String marks = TextUtils.join(",", Collections.nCopies(codes.size(), "?"));
                for (Stations station : readStations(database, "StationCode IN (" + marks + ")", codes.toArray(new String[0]))) {
                    map.put(station.StationCode, station);
                }
            }
            return map;
        };
        // A caller already inside a query passes its db, so the lookup runs on that handle without
        // opening the database or counting another query; failures still give null.
        if (db != null) {
            try {
                return query.run(db);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return run(query);
    }

    private static List<String> unquote(CharSequence quotedCodes) {
        List<String> codes = new ArrayList<>();
        if (quotedCodes != null) {
            // Matches each single-quoted value, where '' stands for a quote: 'NDLS','O''X' gives
            // NDLS and O'X. Text outside quotes is ignored, and null gives an empty list.
            Matcher matcher = Pattern.compile("'((?:[^']|'')*)'").matcher(quotedCodes);
            while (matcher.find()) {
                codes.add(matcher.group(1).replace("''", "'"));
            }
        }
        return codes;
    }

    /** The count stations nearest to location, nearest first, with their distance in km. */
    public List<Stations> getNearbyStations(Location location, int count) {
        return run(db -> {
            // Stations without a latitude are skipped; a coordinate that does not parse as a
            // number throws, and the whole result becomes null.
            List<Stations> stations = readStations(db, "Latitude IS NOT NULL");
            final Map<Stations, Float> metres = new HashMap<>();
            for (Stations station : stations) {
                float[] result = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), Double.parseDouble(station.Latitude), Double.parseDouble(station.Longitude), result);
                metres.put(station, result[0]);
                // Metres become km with one decimal: 12345 m gives "12.3 km". Locale.UK keeps the
                // decimal separator a dot.
                station.distance = String.format(Locale.UK, "%.1f km", result[0] / 1000f);
            }
            // Sorted by raw metres, not by the formatted text. The sublist is copied, and a count
            // above the number of stations returns them all.
            Collections.sort(stations, (a, b) -> Float.compare(metres.get(a), metres.get(b)));
            return new ArrayList<>(stations.subList(0, Math.min(count, stations.size())));
        });
    }

    /**
     * Stations whose code, name or name sound matches the query, best first: the exact code, then the
     * recent stations by their rank, then the name match score, then the station's own score.
     */
    public List<Stations> searchStations(String query, CharSequence recentCodes, Map<String, Integer> ranks) {
        return run(db -> {
            // A blank query returns an empty list without reading the table.
            final String text = query.trim().toUpperCase(Locale.ENGLISH);
            if (text.isEmpty()) {
                return new ArrayList<Stations>();
            }
            String codes = TrainHelperUtils.soundex(text);
            // codes holds the query's Soundex codes separated by spaces; when soundex gives null,
            // the query text stands in for the first code.
            String firstCode = codes == null ? text : codes.split(" ")[0];
            // Three ways to match: a code prefix, the name anywhere, or a Soundex word starting
            // with the first two characters of the first code. The space put before NameSoundex
            // lets the pattern match its first word too: a first code B130 gives "% B1%".
            List<Stations> stations = readStations(db, "StationCode LIKE ? OR StationName LIKE ? OR (' ' || NameSoundex) LIKE ?",
                    text + "%", "%" + text + "%", "% " + firstCode.substring(0, Math.min(2, firstCode.length())) + "%");
            List<String> recent = unquote(recentCodes);
            for (Stations station : stations) {
                station.scoreMatch = CustomTabsUtils.longestMatchScore(text, codes, station.StationName, station.NameSoundex);
                // order takes the rank from ranks only when the code is also among recentCodes;
                // every other station gets 0.
                station.order = recent.contains(station.StationCode) && ranks != null && ranks.containsKey(station.StationCode) ? ranks.get(station.StationCode) : 0;
            }
            Collections.sort(stations, (a, b) -> {
                boolean exactA = a.StationCode.equals(text), exactB = b.StationCode.equals(text);
                if (exactA != exactB) return exactA ? -1 : 1;
                if (a.order != b.order) return Integer.compare(b.order, a.order);
                if (a.scoreMatch != b.scoreMatch) return Integer.compare(b.scoreMatch, a.scoreMatch);
                return Integer.compare(b.Score, a.Score);
            });
            // At most 30 results, taken after sorting.
            return new ArrayList<>(stations.subList(0, Math.min(30, stations.size())));
        });
    }

    /** The stops of a train (routesByCode, codes as quoted SQL list) whose code or name matches the query. */
    public List<LiveListModel.LiveRoute> searchRouteStations(String query, String quotedCodes, Map<String, LiveListModel.LiveRoute> routesByCode) {
        return run(db -> {
            List<String> codes = unquote(quotedCodes);
            List<LiveListModel.LiveRoute> routes = new ArrayList<>();
            // With no codes for the train, no query runs and an empty list comes back.
            if (codes.isEmpty()) {
                return routes;
            }
            String text = query.trim().toUpperCase(Locale.ENGLISH);
            // The arguments follow the placeholders: the codes in order, then the code prefix,
            // then the name pattern.
            List<String> args = new ArrayList<>(codes);
            args.add(text + "%");
            args.add("%" + text + "%");
            String marks = TextUtils.join(",", Collections.nCopies(codes.size(), "?"));
            for (Stations station : readStations(db, "StationCode IN (" + marks + ") AND (StationCode LIKE ? OR StationName LIKE ?)", args.toArray(new String[0]))) {
                // Only stations with an entry in routesByCode are returned, in the order the
                // station query yields them.
                LiveListModel.LiveRoute route = routesByCode.get(station.StationCode);
                if (route != null) {
                    routes.add(route);
                }
            }
            return routes;
        });
    }

    /** Trains whose number starts with the query or whose name holds it. */
    public List<Train> searchTrains(String query) {
        return run(db -> {
            String text = query.trim().toUpperCase(Locale.ENGLISH);
            List<Train> trains = new ArrayList<>();
            // An empty query becomes the patterns % and %%, which match every train, so the first
            // 50 by number come back.
            try (Cursor cursor = db.rawQuery("SELECT " + TRAIN_COLUMNS + " FROM Train t WHERE t.TrainNumber LIKE ? OR t.TrainName LIKE ? ORDER BY t.TrainNumber LIMIT 50",
                    new String[]{text + "%", "%" + text + "%"})) {
                while (cursor.moveToNext()) {
                    trains.add(readTrain(db, cursor));
                }
            }
            return trains;
        });
    }

    private static Train readTrain(SQLiteDatabase db, Cursor cursor) {
        Train train = new Train();
        train.TrainNumber = text(cursor, "TrainNumber");
        train.TrainName = text(cursor, "TrainName");
        train.TrainType = text(cursor, "TrainType");
        train.RunningDays = text(cursor, "RunningDays");
        // DepartingDays keeps the days at the source even after searchTrainsBetween shifts
        // RunningDays.
        train.DepartingDays = train.RunningDays;
        train.Pantry = text(cursor, "Pantry");
        // Only the types PASS and EMU count as passenger trains.
        train.IsPassengerTrain = "PASS".equals(train.TrainType) || "EMU".equals(train.TrainType);
        train.trainClassAndFares = new ArrayList<>();
        // Classes is separated by ";"; each class gets an entry with no fare yet.
        for (String trainClass : text(cursor, "Classes").split(";")) {
            Train.TrainClassAndFare classAndFare = new Train.TrainClassAndFare();
            classAndFare.TrainClass = trainClass;
            train.trainClassAndFares.add(classAndFare);
        }
        train.TrainSourceStationCode = text(cursor, "SourceCode");
        train.TrainDestCode = text(cursor, "DestCode");
        // The open db is passed so the name lookup runs inside the current query; name() keeps the
        // code itself when no station is found.
        Map<String, Stations> ends = getInstance().getStationsByCodes(db, "'" + train.TrainSourceStationCode + "','" + train.TrainDestCode + "'");
        train.TrainSourceStation = name(ends, train.TrainSourceStationCode);
        train.TrainDestStation = name(ends, train.TrainDestCode);
        train.TrainSource = train.TrainSourceStation;
        train.TrainDestination = train.TrainDestStation;
        train.RakeType = text(cursor, "RakeType");
        train.Reversals = text(cursor, "Reversals");
        train.coaches = new ArrayList<>();
        int position = 1;
        // Coaches is comma-separated, and the other coaches are numbered 1, 2, 3 in order:
        // ENG,GEN,S1 gives ("", ENG), (1, GEN), (2, S1).
        for (String coach : text(cursor, "Coaches").split(",")) {
            // The engine goes unnumbered: CoachDetail draws its own engine in front, hides unnumbered
            // entries and leaves the first one out when it counts the coaches from the other end.
            train.coaches.add(new TrainRoute.Coach(coach.equals("ENG") ? "" : String.valueOf(position++), coach));
        }
        return train;
    }

    private static String name(Map<String, Stations> stations, String code) {
        Stations station = stations.get(code);
        return station != null ? station.StationName : code;
    }

    /** Minutes from the train's start to a stop's "HH:mm" time on its day. */
    private static int minutes(String time, int day) {
        // For example, "05:30" on day 2 gives 1440 + 330 = 1770.
        String[] parts = time.split(":");
        return (day - 1) * 1440 + Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** RunningDays (Monday first) moved on by the days a train takes to reach a stop. */
    private static String shiftDays(String runningDays, int days) {
        String[] flags = runningDays.split(",");
        String[] shifted = new String[7];
        for (int i = 0; i < 7; i++) {
            // Each flag moves days places later and wraps around: with days 1, the Sunday flag
            // lands in Monday's place, since a train leaving on Sunday reaches the stop on Monday.
            shifted[(i + days) % 7] = flags[i];
        }
        return TextUtils.join(",", shifted);
    }

    /**
     * The trains that stop at from and later at to, inside a Train that holds them in trains; (null, null)
     * when there are none. With covid set, trains cancelled outright (updateCancelledTrains) are left out.
     */
    public Pair<Train, String> searchTrainsBetween(String from, String to, boolean covid) {
        return run(db -> {
            List<Train> trains = new ArrayList<>();
            // b.Seq > a.Seq keeps only trains that reach to after from, and Stop = 1 on both rows
            // leaves out stations passed without halting.
            String sql = "SELECT " + TRAIN_COLUMNS + ", a.DepartureTime, a.Day AS FromDay, a.Distance AS FromKm, b.ArrivalTime, b.Day AS ToDay, b.Distance AS ToKm"
                    + " FROM helper.Route a JOIN helper.Route b ON b.TrainNumber = a.TrainNumber AND b.Seq > a.Seq JOIN Train t ON t.TrainNumber = a.TrainNumber"
                    + " WHERE a.StationCode = ? AND b.StationCode = ? AND a.Stop = 1 AND b.Stop = 1"
                    + (covid ? " AND t.TrainNumber NOT IN (SELECT TrainNumber FROM CancelledTrain WHERE CancelType = 'EC')" : "");
            try (Cursor cursor = db.rawQuery(sql, new String[]{from, to})) {
                while (cursor.moveToNext()) {
                    Train train = readTrain(db, cursor);
                    int fromDay = cursor.getInt(cursor.getColumnIndexOrThrow("FromDay"));
                    // Both times count from the train's start, so a journey across midnight still
                    // gives end greater than start.
                    int start = minutes(text(cursor, "DepartureTime"), fromDay);
                    int end = minutes(text(cursor, "ArrivalTime"), cursor.getInt(cursor.getColumnIndexOrThrow("ToDay")));
                    int km = cursor.getInt(cursor.getColumnIndexOrThrow("ToKm")) - cursor.getInt(cursor.getColumnIndexOrThrow("FromKm"));
                    // RunningDays now gives the days the train leaves from, not the days it leaves
                    // its source.
                    train.RunningDays = shiftDays(train.RunningDays, fromDay - 1);
                    train.DepartureTime = text(cursor, "DepartureTime").replace(':', '.');
                    train.ArrivalTime = text(cursor, "ArrivalTime").replace(':', '.');
                    // Hours and zero-padded minutes: 125 minutes gives "2.05".
                    train.TravelTime = (end - start) / 60 + "." + String.format(Locale.UK, "%02d", (end - start) % 60);
                    train.Distance = String.valueOf(km);
                    // km/h rounded down: 300 km in 240 minutes gives 75. It is null when the times
                    // give no positive duration.
                    train.AverageSpeed = end > start ? String.valueOf(km * 60 / (end - start)) : null;
                    train.StationFromCode = from;
                    train.StationToCode = to;
                    trains.add(train);
                }
            }
            if (trains.isEmpty()) {
                // The second element of the pair is null in both results built here.
                return new Pair<Train, String>(null, null);
            }
            // The two end names are looked up once on the open db and shared by every train row.
            Map<String, Stations> ends = getStationsByCodes(db, "'" + from + "','" + to + "'");
            Train result = new Train();
            result.StationFromCode = from;
            result.StationToCode = to;
            result.FromStation = name(ends, from);
            result.ToStation = name(ends, to);
            for (Train train : trains) {
                train.FromStation = result.FromStation;
                train.ToStation = result.ToStation;
                // A row shows, filters and asks availability by the stations the journey starts and ends at.
                train.TrainSourceStationCode = from;
                train.TrainSourceStation = result.FromStation;
                train.TrainDestCode = to;
                train.TrainDestStation = result.ToStation;
            }
            result.trains = trains;
            return new Pair<Train, String>(result, null);
        });
    }

    /** The route of a train as LiveListModelMaker rows: the halts in order, each with the stops passed after it. */
    private static LiveListModelMaker readRoute(SQLiteDatabase db, String trainNumber) {
        LiveListModelMaker maker = new LiveListModelMaker();
        maker.routes = new ArrayList<>();
        // The LEFT JOIN keeps route rows whose station is missing from Station, with a null name
        // and null coordinates.
        try (Cursor cursor = db.rawQuery("SELECT r.*, s.StationName, s.Latitude, s.Longitude, s.Wifi FROM helper.Route r LEFT JOIN helper.Station s"
                + " ON s.StationCode = r.StationCode WHERE r.TrainNumber = ? ORDER BY r.Seq", new String[]{trainNumber})) {
            // halt is the last halt seen. The first row always opens a halt even when it is not a
            // stop, so every later passed station has a halt to attach to.
            LiveListModelMaker.Route halt = null;
            while (cursor.moveToNext()) {
                LiveListModelMaker.Route route = new LiveListModelMaker.Route();
                route.StationCode = text(cursor, "StationCode");
                route.StationName = text(cursor, "StationName");
                route.ArrivalTime = text(cursor, "ArrivalTime");
                route.DepartureTime = text(cursor, "DepartureTime");
                route.PF = text(cursor, "PF");
                route.Distance = text(cursor, "Distance");
                route.Day = text(cursor, "Day");
                route.Latitude = text(cursor, "Latitude");
                route.Longitude = text(cursor, "Longitude");
                route.Wifi = cursor.getInt(cursor.getColumnIndexOrThrow("Wifi")) == 1;
                if (cursor.getInt(cursor.getColumnIndexOrThrow("Stop")) == 1 || halt == null) {
                    route.intermediateRoutes = new ArrayList<>();
                    maker.routes.add(route);
                    halt = route;
                } else {
                    halt.intermediateRoutes.add(route);
                }
            }
        }
        return maker;
    }

    /**
     * A train with its classes and coaches; unless live, also its halts (each with the stops passed after
     * it) and the times at from and to (the ends when null).
     */
    public Train getTrain(String trainNumber, String from, String to, boolean live) {
        return run(db -> {
            Train train;
            // An unknown number returns null before any route is read.
            try (Cursor cursor = db.rawQuery("SELECT " + TRAIN_COLUMNS + " FROM Train t WHERE t.TrainNumber = ?", new String[]{trainNumber})) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                train = readTrain(db, cursor);
            }
            // When from or to is null, the train's own source or destination code is used.
            train.StationFromCode = from != null ? from : train.TrainSourceStationCode;
            train.StationToCode = to != null ? to : train.TrainDestCode;
            // The live case stops here, without routes or times.
            if (live) {
                return train;
            }
            train.routes = new ArrayList<>();
            for (LiveListModelMaker.Route halt : readRoute(db, trainNumber).routes) {
                TrainRoute.Route route = toRoute(halt);
                route.IntermediateRoutes = new ArrayList<>();
                for (LiveListModelMaker.Route passed : halt.intermediateRoutes) {
                    TrainRoute.IntermediateRoutes intermediate = new TrainRoute.IntermediateRoutes();
                    intermediate.StationCode = passed.StationCode;
                    intermediate.StationName = passed.StationName;
                    intermediate.ArrivalTime = passed.ArrivalTime;
                    intermediate.DepartureTime = passed.DepartureTime;
                    intermediate.Distance = passed.Distance;
                    intermediate.Day = passed.Day;
                    intermediate.Latitude = passed.Latitude;
                    intermediate.Longitude = passed.Longitude;
                    route.IntermediateRoutes.add(intermediate);
                }
                // Only halts are compared, so a from or to that the train only passes leaves the
                // times and names unset.
                if (route.StationCode.equals(train.StationFromCode)) {
                    train.DepartureTime = route.DepartureTime;
                    train.FromStation = route.StationName;
                }
                if (route.StationCode.equals(train.StationToCode)) {
                    train.ArrivalTime = route.ArrivalTime;
                    train.ToStation = route.StationName;
                }
                train.routes.add(route);
            }
            return train;
        });
    }

    private static TrainRoute.Route toRoute(LiveListModelMaker.Route halt) {
        TrainRoute.Route route = new TrainRoute.Route();
        route.StationCode = halt.StationCode;
        route.StationName = halt.StationName;
        route.ArrivalTime = halt.ArrivalTime;
        route.DepartureTime = halt.DepartureTime;
        route.Distance = halt.Distance;
        route.Day = halt.Day;
        route.PF = halt.PF;
        route.Latitude = halt.Latitude;
        route.Longitude = halt.Longitude;
        route.Wifi = halt.Wifi;
        if (halt.ArrivalTime != null && halt.DepartureTime != null) {
            // Adding 1440 before the modulo handles a halt across midnight: 23:58 to 00:03 gives
            // (3 - 1438 + 1440) % 1440 = 5, shown as "5 min".
            route.Halt = (minutes(halt.DepartureTime, 1) - minutes(halt.ArrivalTime, 1) + 1440) % 1440 + " min";
        }
        return route;
    }

    /** The timetable of a train as the live screen shows it, or null when the train is unknown. */
    public LiveListModel getTrainRoute(String trainNumber) {
        return run(db -> {
            LiveListModelMaker maker = readRoute(db, trainNumber);
            try (Cursor cursor = db.rawQuery("SELECT TrainName, RunningDays FROM Train WHERE TrainNumber = ?", new String[]{trainNumber})) {
                // Both the train row and at least one route row are needed; if either is missing,
                // the result is null.
                if (!cursor.moveToFirst() || maker.routes.isEmpty()) {
                    return null;
                }
                maker.TrainName = cursor.getString(0);
                maker.RunningDays = cursor.getString(1);
            }
            maker.TrainNumber = trainNumber;
            LiveListModelMaker.Route first = maker.routes.get(0), last = maker.routes.get(maker.routes.size() - 1);
            // Run time from the first departure on day 1 to the last arrival on its day: 1400 km
            // over 1200 minutes gives 70, and a run time of zero or less gives 0.
            int minutes = minutes(last.ArrivalTime, Integer.parseInt(last.Day)) - minutes(first.DepartureTime, 1);
            maker.AverageSpeed = String.valueOf(minutes > 0 ? Integer.parseInt(last.Distance) * 60 / minutes : 0);
            // A Gson round trip through deserializeLiveListModel turns the maker into the
            // LiveListModel returned.
            return LiveListModelMaker.deserializeLiveListModel(new Gson().toJson(maker));
        });
    }

    /**
     * The trains due to halt at a station within the next hours (heading for via when given), by the
     * timetable, earliest first. With covid set, trains cancelled outright are left out.
     */
    public LiveStationModel getLiveStation(String stationCode, String via, int hours, Context context, boolean covid) {
        return run(db -> {
            // With via, only trains that reach via later on their route are kept, and via is bound
            // as the second argument.
            String sql = "SELECT " + TRAIN_COLUMNS + ", a.ArrivalTime, a.DepartureTime, a.Day, a.PF FROM helper.Route a JOIN Train t ON t.TrainNumber = a.TrainNumber"
                    + " WHERE a.StationCode = ? AND a.Stop = 1"
                    + (via != null ? " AND EXISTS (SELECT 1 FROM helper.Route b WHERE b.TrainNumber = a.TrainNumber AND b.Seq > a.Seq AND b.StationCode = ?)" : "")
                    + (covid ? " AND t.TrainNumber NOT IN (SELECT TrainNumber FROM CancelledTrain WHERE CancelType = 'EC')" : "");
            Calendar now = Calendar.getInstance();
            int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 5) % 7 maps it to Monday 0
            // through Sunday 6, the order of RunningDays.
            int weekday = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            LiveStationModel result = new LiveStationModel();
            result.StationFromCode = stationCode;
            result.ViaStation = via;
            result.liveStationModels = new ArrayList<>();
            try (Cursor cursor = db.rawQuery(sql, via != null ? new String[]{stationCode, via} : new String[]{stationCode})) {
                while (cursor.moveToNext()) {
                    String arrival = text(cursor, "ArrivalTime"), departure = text(cursor, "DepartureTime");
                    // Shifted by Day - 1 so the flags mark the days the train is at this station.
                    String[] days = shiftDays(text(cursor, "RunningDays"), cursor.getInt(cursor.getColumnIndexOrThrow("Day")) - 1).split(",");
                    // At the source there is no arrival, so the departure time is used.
                    int at = minutes(arrival != null ? arrival : departure, 1);
                    // Minutes until the halt, wrapping past midnight: at 23:00 (1380), a halt at
                    // 00:30 (30) gives (30 - 1380 + 1440) % 1440 = 90, and since 30 < 1380
                    // tomorrow's flag is checked.
                    int wait = (at - nowMinutes + 1440) % 1440;
                    // the halt is today when still ahead, else tomorrow; either way the train must run that day
                    if (wait > hours * 60 || !days[at >= nowMinutes ? weekday : (weekday + 1) % 7].equals("1")) {
                        continue;
                    }
                    LiveStationModel train = new LiveStationModel();
                    Train row = readTrain(db, cursor);
                    train.TrainNumber = row.TrainNumber;
                    train.TrainName = row.TrainName;
                    train.TrainSourceStationCode = row.TrainSourceStationCode;
                    train.TrainSourceStation = row.TrainSourceStation;
                    train.TrainDestCode = row.TrainDestCode;
                    train.TrainDestStation = row.TrainDestStation;
                    // SRC marks a train that starts here and DSTN one that ends here.
                    train.ScheduleArr = arrival != null ? arrival : "SRC";
                    train.ScheduleDep = departure != null ? departure : "DSTN";
                    train.ExpPF = text(cursor, "PF");
                    train.timeOrder = wait;
                    result.liveStationModels.add(train);
                }
            }
            // Earliest first, by the wait in minutes.
            Collections.sort(result.liveStationModels, (a, b) -> Long.compare(a.timeOrder, b.timeOrder));
            return result;
        });
    }

    /** Records the cancelled, rescheduled or diverted trains received from the service. */
    public void updateCancelledTrains(List<CancelledTrainModel> trains) {
        run(db -> {
            // A null list writes nothing.
            if (trains == null) {
                return null;
            }
            // The rows commit together. An exception ends the transaction without success, so none
            // are kept, and run returns null.
            db.beginTransaction();
            try {
                for (CancelledTrainModel train : trains) {
                    ContentValues values = new ContentValues();
                    values.put("TrainNumber", train.TrainNumber);
                    values.put("TrainName", train.TrainName);
                    values.put("CancelType", train.CancelType);
                    values.put("StartDate", train.StartDate);
                    values.put("CancelFrom", train.CancelFrom);
                    values.put("CancelTo", train.CancelTo);
                    values.put("ReschDate", train.ReschDate);
                    values.put("DivertedFrom", train.DivertedFrom);
                    values.put("DivertedTo", train.DivertedTo);
                    // TrainNumber is the primary key, so a new record replaces that train's
                    // earlier one.
                    db.insertWithOnConflict("CancelledTrain", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return null;
        });
    }
}
